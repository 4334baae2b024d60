package unnamed;

/**
 * Numeric codes: 1 for success, 0 for failure, -1 for a null value.
 */
public enum ResultCode
{
    success(1),
    failure(0),
    nullValue(-1);
    
    public int value;
    
    private ResultCode(int value)
    {
        this.value = value;
    }
    
    public int getValue()
    {
        return value;
    }
}
