/*
 * Lists SubFilterItem entries as buttons in a RecyclerView, tinting each one with colorPrimary
 * when selected and colorFilterDefault otherwise. Tapping a button sends its position to
 * MainActivity.selectFilter, so the context passed in must be that activity.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.activities.MainActivity;

import java.util.ArrayList;

public class SubFilterAdapter extends RecyclerView.Adapter {

    public class SubFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button button;

        public SubFilterViewHolder(View view)
        {
            super(view);
            button = view.findViewById(R.id.btn_Sub_filter);
            button.setOnClickListener(this);
        }

        // conform to the OnClickListener
        @Override
        public void onClick(View view) {
            // The listener is attached only to the button, so this test matches every click
            // registered here.
            if (view == button) {
                ((MainActivity)context).selectFilter(getAdapterPosition());
            }
        }
    }

    ArrayList<SubFilterItem> filters;
    Context context;
    AppPrefs filterStore;
    LanguagePrefs languageStore;


    public SubFilterAdapter(Context context, ArrayList<SubFilterItem> filters) {
        this.context = context;
        this.filters = filters;
        this.filterStore = new AppPrefs(context);
        this.languageStore = new LanguagePrefs(context);
    }


    public SubFilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder and return ViewHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing the parent with false applies the parent's layout params to the row without
        // attaching it, because RecyclerView attaches it itself.
        View itemView = inflater.inflate(R.layout.item_sub_filter, parent, false);
        SubFilterViewHolder viewHolder = new SubFilterViewHolder(itemView);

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
        bindFilter((SubFilterViewHolder) holder, position);
    }

    public void bindFilter(SubFilterViewHolder holder, int position) {
        //update the data into the views
        holder.button.setText(filters.get(position).getTitle());

        // Both branches set a colour, so a rebound button never keeps the colour from its previous
        // state.
        if(filters.get(position).isSelected()) {
            holder.button.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.button.setBackgroundColor(context.getResources().getColor(R.color.colorFilterDefault));
        }

    }

    // total items in the list
    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if(filters != null)
            return  filters.size();
        else
            return 0;
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView then never reuses a
     * holder made for one position at another, so a holder is inflated for each position.
     */
    @Override
    public int getItemViewType(int position) {
        //returns list item position as view type
        return position;
    }
}
