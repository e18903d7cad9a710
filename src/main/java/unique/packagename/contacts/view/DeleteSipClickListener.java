/*
 * Removes a SIP row's entry by the position captured when the row was drawn, then refreshes the
 * grid, which rebinds the listeners with current positions.
 */
package unique.packagename.contacts.view;

import android.view.View;

final class DeleteSipClickListener implements View.OnClickListener
{
    final SipNumberAdapter adapter;
    final int position;

    DeleteSipClickListener( SipNumberAdapter sipAdapter, int index )
    {
        adapter = sipAdapter;
        position = index;
    }

    @Override
    public final void onClick(View clickedView)
    {
        adapter.sips.remove(position);
        adapter.notifyDataSetChanged();
    }
}
