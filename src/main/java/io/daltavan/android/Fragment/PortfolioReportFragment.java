/*
 * Shows the host activity's portfolio reports in a vertical list, with an empty-state label when
 * there are none. onCreateView builds an empty adapter and then loads
 * PortfolioEvaluationActivity's current report data. Data arriving later is pushed through
 * updateDataSet, and isLayoutLoaded tells the caller whether the adapter exists yet.
 */
package io.daltavan.android.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.activity.PortfolioEvaluationActivity;
import io.daltavan.android.adapter.PortfolioReportAdapter;
import io.daltavan.android.model.PortfolioReportModel;
import io.daltavan.android.util.MSILog;

import java.util.ArrayList;

public class PortfolioReportFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private PortfolioReportAdapter reportAdapter;
    private boolean isLayoutLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_portfolio_report, container, false);
        recyclerView = view.findViewById(R.id.recyclerView_report);
        tvEmpty = view.findViewById(R.id.tvEmpty);

        // Starts empty, and the rows come only through updateDataSet.
        reportAdapter = new PortfolioReportAdapter(getContext(), new ArrayList<PortfolioReportModel>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(reportAdapter);


        try {
            // A null list or a host of another type throws here, and the exception is printed,
            // leaving tvEmpty at its layout default.
            if (!((PortfolioEvaluationActivity) getActivity()).getReportsData().isEmpty()) {
                MSILog.d("TAG","report data is : "+((PortfolioEvaluationActivity) getActivity()).getReportsData());
                tvEmpty.setVisibility(View.GONE);

                updateDataSet(((PortfolioEvaluationActivity) getActivity()).getReportsData());
            } else {
                MSILog.d("TAG","report data is in else part ");
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isLayoutLoaded = true;
        return view;
    }

    /**
     * Replaces the rows but leaves tvEmpty as onCreateView set it, and it fails if called before
     * the adapter exists.
     */
    public void updateDataSet(ArrayList<PortfolioReportModel> reportsData) {
        reportAdapter.updateAdapter(reportsData);
    }

    public boolean isLayoutLoaded() {
        return isLayoutLoaded;
    }
}
