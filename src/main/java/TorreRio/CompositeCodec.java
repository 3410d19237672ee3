package TorreRio;

/**
 * Chains two stages that are written and read in the same order.
 */
class CompositeCodec extends Codec {

	PlainFsaAdapter firstStage = new PlainFsaAdapter();
	BlockCodec secondStage = new BlockCodec();

	public CompositeCodec() {
		formatId = 48;
	}

	@Override
	public void writeTo(CodecOutput out) throws CodecException {
		// Both stages go into a separate output that is terminated before being appended, so out
		// receives one finished file.
		CodecOutput codecOutputFile = new CodecOutput();

		firstStage.writeTo(codecOutputFile);
		secondStage.writeTo(codecOutputFile);

		//	Terminate the file
		codecOutputFile.terminate();

		//	Write the file back to the codec's output file
		out.append(codecOutputFile.getContent());	
	}

	@Override
	protected int readBlock(byte[] Data, int Offset) {
		// Returns the offset reached, stopping at the first stage not yet complete; the trailer is
		// read only after both stages finish.
		int firstStageNewOffset = firstStage.read(Data, Offset);

		// First stage has not finished reading yet
		if (!firstStage.readComplete) {
			return firstStageNewOffset;
		}

		int secondStageNewOffset = secondStage.read(Data, firstStageNewOffset);
		if (!secondStage.readComplete) {
			return secondStageNewOffset;
		}
		
		// Second stage has read all data
		return readTrailer(Data, secondStageNewOffset);
	}
}
