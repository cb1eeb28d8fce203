/*
 * Fills a trip-list row with a forex search query. After the base binding, the heading is replaced
 * by the user's forex override name when one is set. Date, category and summary come from the
 * query. Then one block per exchange product is built in code: the product name, an "amount of
 * currency" line, and a dotted separator between blocks. The product, amount and currency lists
 * are read as parallel lists by the same index.
 */
package com.alvovo.travolution.forex.android.adapter.holder;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.forex.config.ForexConfig;
import com.alvovo.travolution.forex.models.search.ForexSearchQuery;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class ForexQueryViewHolder extends TripQueryViewHolder {

    /**
     * Looked up once in the constructor and reused each time the recycled holder is bound.
     */
    private TextView tvDate, tvCategory, tvCountry, tvHeading;
    private LinearLayout exchangeProductListLayout;

    public ForexQueryViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(itemView, onItemSelectedListener);

        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
        tvCountry = (TextView) itemView.findViewById(R.id.tvCountry);
        tvHeading = (TextView) itemView.findViewById(R.id.tvHeading);
        exchangeProductListLayout = (LinearLayout) itemView.findViewById(R.id.exchangeProductListLayout);
    }

    @Override
    public void bindView(ISearchQuery searchQuery) {
        // The base binding runs first, so the override name set below takes precedence over any
        // heading it wrote.
        super.bindView(searchQuery);

        UserConfiguration userConfiguration = UserUtility.getUserConfig();
        if(userConfiguration != null) {
            ForexConfig forexConfig = (ForexConfig) userConfiguration.getProductConfig(Product.FOREX);
            // A blank or whitespace-only override name counts as absent and leaves the heading as
            // it was; a non-blank name is shown untrimmed.
            if(forexConfig != null && StringUtility.trimAndEmptyIsNull(forexConfig.getForexOverrideName()) != null)
                tvHeading.setText(forexConfig.getForexOverrideName());
        }

        if(searchQuery instanceof ForexSearchQuery) {
            ForexSearchQuery forexSearchQuery= (ForexSearchQuery) searchQuery;

            tvDate.setText(DateUtility.getDateDDMMYYYY(forexSearchQuery.getExchangeDate()));

            // The category is set to null when missing, so a recycled row does not show the
            // previous query's category.
            if(forexSearchQuery.getExpenseCategoryName()!=null)
                tvCategory.setText(forexSearchQuery.getExpenseCategoryName());
            else
                tvCategory.setText(null);

            if(forexSearchQuery.getSummary()!=null)
                tvCountry.setText(forexSearchQuery.getSummary());

            // The holder is reused across rows, so earlier product blocks are removed before new
            // ones are added.
            exchangeProductListLayout.removeAllViews();

            // getExchangeAmount and getExchangeCurrency are indexed with the same i, so each must
            // hold at least as many entries as getProductType.
            for(int i =0; i< forexSearchQuery.getProductType().size(); i++) {
                LinearLayout linearLayout = new LinearLayout(Travolution.getCurrentBaseActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView textView = new TextView(Travolution.getCurrentBaseActivity());
                textView.setText(forexSearchQuery.getProductType().get(i).getForexProductName());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setGravity(Gravity.LEFT);

                TextView summaryText = new TextView(Travolution.getCurrentBaseActivity());
                // For example, an amount of 500 and a currency display name of D produce the text
                // "500 of D".
                summaryText.setText(forexSearchQuery.getExchangeAmount().get(i)+" of "+forexSearchQuery.getExchangeCurrency().get(i).getDisplayName());
                summaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                summaryText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                summaryText.setGravity(Gravity.CENTER_HORIZONTAL);
                summaryText.setTextColor(ResourceUtility.getColor(R.color.colorHintText));

                exchangeProductListLayout.addView(textView);
                exchangeProductListLayout.addView(summaryText);


                // Separators go only between blocks: three products give two dotted lines and a
                // single product gives none.
                if(i!=forexSearchQuery.getProductType().size()-1) {
                    ImageView line = new ImageView(Travolution.getCurrentBaseActivity());
                    // The separator fills the row width at a fixed height of 50 pixels.
                    line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                    line.setPadding(5, 0, 5, 0);
                    line.setImageDrawable(ResourceUtility.getDrawable(R.drawable.dotted_line));
                    line.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
                    // The dotted drawable is tinted black, whatever its own colour.
                    line.setColorFilter(ResourceUtility.getColor(R.color.colorBlack));
                    exchangeProductListLayout.addView(line);
                }

            }

        }

    }
}
