package TorreRio;

/**
 * Chains two stages that are written and read in the same order.
 */
class CompositeCodec extends AbstractBlockCodec {

	PlainFsaAdapter firstStage = new PlainFsaAdapter();
	BlockAssembler secondStage = new BlockAssembler();

	public CompositeCodec() {
		tag = 48;
	}

	@Override
	public void write(DataWriter out) throws ProtocolException {
		// Both stages go into a separate output that is terminated before being appended, so out
		// receives one finished file.
		DataWriter codecOutputFile = new DataWriter();

		firstStage.write(codecOutputFile);
		secondStage.write(codecOutputFile);

		//	Terminate the file
		codecOutputFile.wrapWithTag(tag);

		//	Write the file back to the codec's output file
		out.write(codecOutputFile.toByteArray());	
	}

	@Override
	protected int consume(byte[] Data, int Offset) {
		// Returns the offset reached, stopping at the first stage not yet complete; the trailer is
		// read only after both stages finish.
		int firstStageNewOffset = firstStage.read(Data, Offset);

		// First stage has not finished reading yet
		if (!firstStage.finished) {
			return firstStageNewOffset;
		}

		int secondStageNewOffset = secondStage.read(Data, firstStageNewOffset);
		if (!secondStage.finished) {
			return secondStageNewOffset;
		}
		
		// Second stage has read all data
		return finishRead(Data, secondStageNewOffset);
	}
}
