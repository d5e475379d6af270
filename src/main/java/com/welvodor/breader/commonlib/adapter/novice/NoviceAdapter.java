/*
 * Backs a list or grid of novice guide books. setList swaps in the data and refreshes the view.
 * getView binds each row's cover image, name and add-state text. Taps on the add text or the cover
 * go back to the NoviceClickListener with the row's position, and the caller updates the list.
 */
package com.welvodor.breader.commonlib.adapter.novice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.model.BookInfoForSex;

import java.util.ArrayList;
import java.util.List;

/** The novice book grid: cover, name and an add button that shows once the book is added. */
public class NoviceAdapter extends BaseAdapter {
    private final Activity activity;
    private final NoviceClickListener listener;
    /**
     * The layout inflated for each new row; it must contain the cover, name and add views that
     * getView looks up.
     */
    private final int layoutId;
    private List<BookInfoForSex.NoviceGuideVO.Books> list = new ArrayList<>();

    public NoviceAdapter(Activity activity, NoviceClickListener listener, int layoutId) {
        this.activity = activity;
        this.listener = listener;
        this.layoutId = layoutId;
    }

    public void setList(List<BookInfoForSex.NoviceGuideVO.Books> list) {
        // A null list becomes an empty one, so getCount never sees null. The given list is kept as
        // is, so later changes to it need another setList to refresh.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every view is rebound below, so no state from a previous
        // book is left behind.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layoutId, parent, false);
        BookInfoForSex.NoviceGuideVO.Books book = list.get(position);
        ImageView cover = view.findViewById(R.id.iv_novice_cover);
        Glide.with(activity).load(book.coverUrl).placeholder(R.drawable.novice_cover_placeholder).into(cover);
        ((TextView) view.findViewById(R.id.tv_novice_name)).setText(book.bookName);
        TextView add = view.findViewById(R.id.tv_novice_add);
        // A book already added gets the added text and the selected state, which the layout can
        // style; any other book gets the add text.
        add.setText(book.isAddBook ? R.string.novice_book_added : R.string.novice_book_add);
        add.setSelected(book.isAddBook);
        // Listeners are set again on each bind, so a recycled row reports its current position,
        // not the one it first showed.
        add.setOnClickListener(v -> listener.onClickAddBook(position));
        cover.setOnClickListener(v -> listener.onClickBookCover(position));
        return view;
    }
}
