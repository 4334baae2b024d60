/*
 * Nine int constants, each named lfile_ plus a label, with values that rise by one in declaration
 * order; the file and folder styles each come in blue, green and yellow.
 */
package unnamed;

public final class LFileResources {
    public static final int lfile_back1 = 2131624151;
    public static final int lfile_emptyimg = 2131624152;
    public static final int lfile_file_style_blue = 2131624153;
    public static final int lfile_file_style_green = 2131624154;
    public static final int lfile_file_style_yellow = 2131624155;
    public static final int lfile_folder_style_blue = 2131624156;
    public static final int lfile_folder_style_green = 2131624157;
    public static final int lfile_folder_style_yellow = 2131624158;
    public static final int lfile_up = 2131624159;
}
