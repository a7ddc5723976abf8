package unnamed;

/**
 * Row callbacks: tapping a row gives its position, while the row's remove option gives the
 * position and the item.
 */
public interface ItemClickListener {
    void onRemoveClick(int position, CampaignInfo item);

    void onItemClick(int position);
}
