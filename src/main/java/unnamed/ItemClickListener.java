package unnamed;

/**
 * Row callbacks: tapping an item gives its position and data, while the row's action gives only
 * the position.
 */
public interface ItemClickListener {
    void onItemClick(int position, CampaignInfo item);

    void onItemAction(int position);
}
