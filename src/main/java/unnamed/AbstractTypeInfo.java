/*
 * Abstract TypeInfo base that also implements Typed, passing version, type name and class straight
 * to the superclass.
 */
package unnamed;

public abstract class AbstractTypeInfo extends TypeInfo implements Typed
{
    public AbstractTypeInfo(int version, String type, Class t)
    {
        super(version, type, t);
    }
}
