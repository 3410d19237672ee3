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
		// receives one finished element.
		DataWriter element = new DataWriter();

		firstStage.write(element);
		secondStage.write(element);

		//	Terminate the element
		element.wrapWithTag(tag);

		//	Write the element to the codec's output
		out.write(element.toByteArray());	
	}

	@Override
	protected int consume(byte[] buffer, int offset) {
		// Returns the offset reached, stopping at the first stage not yet complete; the trailer is
		// read only after both stages finish.
		int firstStageNewOffset = firstStage.read(buffer, offset);

		// First stage has not finished reading yet
		if (!firstStage.finished) {
			return firstStageNewOffset;
		}

		int secondStageNewOffset = secondStage.read(buffer, firstStageNewOffset);
		if (!secondStage.finished) {
			return secondStageNewOffset;
		}
		
		// Second stage has read all data
		return finishRead(buffer, secondStageNewOffset);
	}
}
