/*
 * Three public text fields naming the child, its parent and the parent's key field.
 */
package TorreRio;

/**
 * A child entity set that the service reaches through its parent, keyed by the parent's field.
 */
public class ParentRelation {
	public String childEntity;
	public String parentEntity;
	public String parentKeyField;
}
