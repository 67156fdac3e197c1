/*
 * Shows CategoryItem rows in a RecyclerView, each with a Picasso thumbnail, a Hindi or English
 * title chosen by the stored language, and a badge for new entries. onCreateViewHolder and
 * onBindViewHolder delegate to inflateViewHolder and bindItem. A tap hands the row position back
 * to the hosting SubCategoryAct, so the adapter works only when given that activity as its
 * context.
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
import com.syvinor.sadabahargane.activities.SubCategoryAct;

import java.util.ArrayList;

public class CategoryAdapter2 extends RecyclerView.Adapter{

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView albumImage;
        ImageView newBadge;
        TextView titleView;

        CategoryViewHolder(View view) {
            super(view);
            albumImage = view.findViewById(R.id.ximgvwAlbum);
            newBadge = view.findViewById(R.id.category_iv_new);
            titleView = view.findViewById(R.id.txtvwTitle);
            // The whole row is clickable, and the position is passed to onSubCategoryClicked.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ((SubCategoryAct)context).onSubCategoryClicked(getAdapterPosition());
        }
    }

    ArrayList<CategoryItem> categories;
    Context context;
    LanguagePrefs languageStore;

    public CategoryAdapter2(Context context, ArrayList<CategoryItem> categories) {
        this.context = context;
        this.categories = categories;
        // Made once per adapter and read on every bind, so a language change shows on rows bound
        // afterwards.
        this.languageStore = new LanguagePrefs(context);
    }



    public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder and return ViewHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView = inflater.inflate(R.layout.item_category, null);
        CategoryViewHolder viewHolder = new CategoryViewHolder(itemView);

        return viewHolder;
    }


    // created for every new row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    //Called every time a row appears
    //position is the current row no. which is being called
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((CategoryViewHolder) holder, position);
    }

    public void bindItem(CategoryViewHolder holder, int position) {

        String tlink = categories.get(position).getTlink();

        // Null or empty links skip the image request. Otherwise the launcher icon shows while
        // loading and replaces the image if loading fails.
        if(tlink != null && !tlink.equals("")) {
            Picasso
                    .with(context)
                    .load(tlink)
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.albumImage);
        }

        // Any stored language other than Hindi, compared ignoring case, falls to the English
        // title. getLanguage must not return null or this call throws.
        if(languageStore.getLanguage().equalsIgnoreCase("Hindi")) {
            holder.titleView.setText(categories.get(position).getTitle());
        } else {
            holder.titleView.setText(categories.get(position).getTitleEnglish());
        }

        // The badge shows only for a flag equal to "true" ignoring case, and null or any other
        // text hides it. Both outcomes set visibility, since a recycled row may still show the
        // badge from an earlier item.
        if(categories.get(position).getNewFlag() != null) {
            if (categories.get(position).getNewFlag().equalsIgnoreCase("true")) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

    }

    // total items in the list
    @Override
    public int getItemCount() {
        if(categories != null)
            return  categories.size();
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
