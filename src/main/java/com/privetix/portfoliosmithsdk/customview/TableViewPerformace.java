/*
 * Shows performance table rows in a vertical list through TableViewAdapter, filled by
 * setTableData.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Adapter.TableViewAdapter;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.ModelTableView;

import java.util.ArrayList;

public class TableViewPerformace extends LinearLayout {
    RecyclerView recyclerView;
    TableViewAdapter tableViewAdapter;
    /**
     * Read only at construction; setTableData never stores into it.
     */
    ArrayList<ModelTableView> modelTableViews;

    public TableViewPerformace(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_table_view, this, true);

        recyclerView=findViewById(R.id.recyclerViewMovieList);
        // modelTableViews is still null here, so the adapter is built with a null list until
        // setTableData runs.
        tableViewAdapter= new TableViewAdapter(context,modelTableViews);
        recyclerView.setAdapter(tableViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        tableViewAdapter.notifyDataSetChanged();
    }

    /**
     * A null list throws from the size log inside the try; the exception is dropped and the
     * adapter keeps its previous rows. Any exception from updateAdapter is dropped the same way.
     */
    public void setTableData(ArrayList<ModelTableView> modelTableViewList){
        try {
            PSILog.d("TAG", "modelTableViewListSize :"+modelTableViewList.size());
            tableViewAdapter.updateAdapter(modelTableViewList);
        }
        catch (Exception e){
        }

    }
}
