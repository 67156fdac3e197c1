/*
 * Binds CategoryItem rows into a RecyclerView: each row shows a title and thumbnail chosen by the
 * language saved in LanguagePrefs, plus an optional new badge. Each RecyclerView callback (create,
 * bind and recycle) forwards to a public method with the same job. A tap on a row passes its
 * adapter position to the HomeAct, which the context must be.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.activities.HomeAct;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    ArrayList<CategoryItem> items;
    Context context;
    LanguagePrefs prefs;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCategoryViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((CategoryViewHolder) holder, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((CategoryViewHolder) holder);
    }

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
        // prefs.getLanguage() is called on every bind rather than being cached in the adapter.
        prefs = new LanguagePrefs(context);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup viewGroup, int i) {
        View view;
        CategoryViewHolder holder = null;
        try {
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // With a null parent, the row root's XML layout params are not applied against the
            // RecyclerView. Any exception here is printed, and null is returned in place of a
            // holder.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_category, null);
            holder = new CategoryViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    public void bindViewHolder(final CategoryViewHolder holder, final int i) {

        String imagePath;
        // Any language other than Hindi, compared ignoring case, falls back to the English title
        // and image link.
        if (prefs.getLanguage().equalsIgnoreCase("Hindi")) {
            holder.titleView.setText(items.get(i).getTitle());
            imagePath = items.get(i).getTlink();
        } else {
            holder.titleView.setText(items.get(i).getTitleEnglish());
            imagePath = items.get(i).getTlinkEnglish();
        }

        // A null or empty link skips loading, so a recycled holder keeps the previous row's image.
        // Otherwise Picasso shows the default launcher icon while loading and on failure.
        if (imagePath != null) {
            if (!imagePath.equals("")) {
                Picasso.with(context).load(imagePath).placeholder(R.drawable.ic_default_launcher).error(R.drawable.ic_default_launcher).into(holder.thumbnailView);
            }
        }

        // Only a newFlag of "true", in any case, shows the badge. A null or any other text hides
        // it with GONE, which also clears a badge left over from a recycled row.
        if (items.get(i).getNewFlag() != null) {
            if (items.get(i).getNewFlag().equalsIgnoreCase("true"))
                holder.newBadge.setVisibility(View.VISIBLE);
            else
                holder.newBadge.setVisibility(View.GONE);
        } else
            holder.newBadge.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public long getItemId(int i) {
        return super.getItemId(i);
    }

    public void recycleViewHolder(CategoryViewHolder holder) {
        super.onViewRecycled(holder);
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        ImageView thumbnailView, newBadge;

        CategoryViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.ximgvwAlbum);
            newBadge = view.findViewById(R.id.category_iv_new);
            titleView = view.findViewById(R.id.txtvwTitle);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The cast requires the adapter to be built with a HomeAct context; any other context
            // throws ClassCastException on tap.
            HomeAct activity = (HomeAct) context;
            activity.onCategoryClicked(getAdapterPosition());
        }

    }
}
