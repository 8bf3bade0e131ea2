/*
 * Shows a fixed list of question-and-answer pairs for the portfolio evaluation screen. The
 * constructor inflates the layout and builds thirteen entries from string resources, each pairing
 * a question string with its matching details string. It then hands the list to an adapter on a
 * vertical RecyclerView. Nothing changes the list after construction.
 */
package io.daltavan.android.Views;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.adapter.PEFaqAdapter;
import io.daltavan.android.model.PEFaqModel;

import java.util.ArrayList;

public class PESegmentFAQ extends LinearLayout {

    /**
     * Filled only in the constructor, before the adapter is created.
     */
    private ArrayList<PEFaqModel> peFaqModels = new ArrayList<>();
    private PEFaqAdapter faqAdapter;
    private RecyclerView recyclerViewFaq;

    public PESegmentFAQ(Context context) {
        super(context);
        // inflate attaches the layout to this view as its root, so findViewById below searches the
        // inflated children.
        inflate(context, R.layout.layout_pe_faq, this);

        recyclerViewFaq = findViewById(R.id.recyclerView_faq);

        // Entries appear in the order added here, and each title resource is paired with the
        // resource of the same name plus _details. getResources resolves the strings against the
        // current locale and configuration.
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.what_is_portfoliosmith), getResources().getString(R.string.what_is_portfoliosmith_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.analyzing_my_portfolio), getResources().getString(R.string.analyzing_my_portfolio_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.report_per_quarter), getResources().getString(R.string.report_per_quarter_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.upload_transactions), getResources().getString(R.string.upload_transactions_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.recommendations), getResources().getString(R.string.recommendations_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.allocation), getResources().getString(R.string.allocation_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.recommendations_change), getResources().getString(R.string.recommendations_change_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.adjusted_price), getResources().getString(R.string.adjusted_price_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.why_does_it), getResources().getString(R.string.why_does_it_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.performance_section), getResources().getString(R.string.performance_section_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.report_within_ninty_days), getResources().getString(R.string.report_within_ninty_days_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.calculate_profit_and_loss), getResources().getString(R.string.calculate_profit_and_loss_details)));
        peFaqModels.add(new PEFaqModel(getResources().getString(R.string.buy_now), getResources().getString(R.string.buy_now_details)));

        // The adapter is built after the list is complete, so all thirteen entries are present
        // without a separate notify call.
        faqAdapter = new PEFaqAdapter(context, peFaqModels);
        recyclerViewFaq.setAdapter(faqAdapter);
        recyclerViewFaq.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }
}
