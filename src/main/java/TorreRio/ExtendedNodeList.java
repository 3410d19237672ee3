package TorreRio;

import java.util.List;

/**
 * 
 * ExtendedNodeList extends the standard NodeList and provides a convenience
 * methods for instrospection.
 * 
 */
interface ExtendedNodeList extends XmlNode, List {

	/**
	 * Gets the number of nodes in the list.
	 * 
	 */
	int getCount();

	XmlNode getNode(int index);

	void addNode(XmlNode node);

	/**
	 * This is used to detect whether edit is needed when merging XML fragment.
	 * If new node list is different from the old node list, then EditNodes are
	 * needed.
	 * 
	 * @return the result of comparing this and another NodeList.
	 */
	int compareWith(ExtendedNodeList newNodeList, MergeContext context);

	/**
	 * This is used to disable the NodeList entirely. All of the NodeWrappers in
	 * this NodeList will be disabled.
	 * 
	 */
	void setEnabled(boolean enable);

	/**
	 * The List view reads through getNode, so get(i) and getNode(i) return the same XmlNode.
	 */
	@Override
	default Object get(int index) {
		return getNode(index);
	}

}
