package unnamed;

/**
 * Names the group an item of a sticky-header list belongs to; items with equal titles form one group.
 */
public interface BaseViewProvider {

  String getGroupTitle(int position);
}
