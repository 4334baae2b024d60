package unnamed;

/**
 * Each constant carries a fixed string, read through getValue or the value field.
 */
public enum LoginAction {
    changePwd("To_changePwd"),
    findPwd("To_findPwd"),
    changePho("To_changePho"),
    reg_or_Login("To_reg_or_Login");
    public String value;
    private LoginAction(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
