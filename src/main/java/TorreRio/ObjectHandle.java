/*
 * Handle around a target object, passing null as the base's first argument.
 */
package TorreRio;

class ObjectHandle extends HandleBase
{
	public ObjectHandle(Object target)
	{
		super(null, target);
	}

	@Override
	protected HandleState createHandle()
	{
		return new HandleImpl(false, this);
	}
}
