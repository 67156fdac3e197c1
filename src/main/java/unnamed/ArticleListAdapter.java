package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.activities.ArticleActivity;

import java.util.ArrayList;

/**
 * Adapter for the article list. Clicks are routed to ArticleActivity by row position.
 */
public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView nameView;

        public ArticleViewHolder(View view)
        {
            super(view);
            // The inflated layout must contain text_tv_name, or nameView stays null and binding
            // fails.
            nameView = view.findViewById(R.id.text_tv_name);
            // The whole row is clickable, not just the text.
            view.setOnClickListener(this);
        }

        // conform to the OnClickListener
        @Override
        public void onClick(View view) {
            ((ArticleActivity)context).openArticle(getAdapterPosition());
        }
    }

    ArrayList<ArticleItem> items;
    /**
     * Must be an ArticleActivity, because onClick casts it to one.
     */
    Context context;



    // Pass in the article list into the constructor
    public ArticleListAdapter(Context context, ArrayList<ArticleItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        //returns list item position as view type
        return position;
    }


    // created for every new row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder and return ViewHolder
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        View itemView = mInflater.inflate(R.layout.text_item, null);
        ArticleViewHolder viewHolder = new ArticleViewHolder(itemView);

        return viewHolder;
    }

    //Called every time a row appears
    //position is the current row no. which is being called
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //update the data into the views
        ((ArticleViewHolder)holder).nameView.setText(items.get(position).getTitle());

    }

    // total items in the list
    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        if(items != null)
            return  items.size();
        else
            return 0;
    }
}
