package unnamed;

/** Gives the title of a page of the video pager, or null to keep none. */
public interface ItemTitleProvider {
    String provideTitle(int index, LabelValue item);
}
