/*
 * Handles the confirmation of an image delete by removing the image at the captured position from
 * the adapter's list and telling the RecyclerView what changed.
 */
package cn.com.dradafen.circle.adapter;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;
    ConfirmDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        deleteListener.adapter.images.remove(deleteListener.position);
        if (deleteListener.adapter.images.size() > 0) {
            deleteListener.adapter.notifyItemRemoved(deleteListener.position);
            // Later items shift down by one, and their delete listeners captured their positions
            // at bind time, so rebinding them keeps those positions current; e.g. removing index 1
            // of 4 leaves size 3 and rebinds positions 1 and 2.
            deleteListener.adapter.notifyItemRangeChanged(deleteListener.position, deleteListener.adapter.images.size() - deleteListener.position);
        } else {
            deleteListener.adapter.notifyDataSetChanged();
        }
    }
}
