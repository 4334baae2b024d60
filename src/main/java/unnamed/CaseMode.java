/*
 * Defines two shared case modes, built from the names UPPERCASE and LOWERCASE; each constructor
 * call hands the name to setMode.
 */
package unnamed;

public class CaseMode {

    public CaseMode(String caseMode) {
        setMode(caseMode);
    }

    public static final CaseMode UPPERCASE_MODE =  new CaseMode("UPPERCASE");
    public static final CaseMode LOWERCASE_MODE =  new CaseMode("LOWERCASE");

    public void setMode(String caseMode) {
    }

}
