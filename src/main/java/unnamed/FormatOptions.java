package unnamed;

/**
 * How {@link StringFormatter} writes a reading: letter case, the spelling of ü and whether the
 * tone number stays.
 */
public class FormatOptions {

    public CaseMode caseMode = CaseMode.LOWERCASE_MODE;
    public EncodingMode encodingMode = EncodingMode.WITH_U_AND_COLON;
    public boolean withToneNumber = true;

    public FormatOptions() {
    }

    public FormatOptions(CaseMode caseMode, EncodingMode encodingMode, boolean withToneNumber) {
        this.caseMode = caseMode;
        this.encodingMode = encodingMode;
        this.withToneNumber = withToneNumber;
    }
}
