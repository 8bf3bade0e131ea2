/*
 * Renders the alert-of-the-day card with four groups (buy zone, sell zone, buy watchlist, sell
 * watchlist), each showing up to two symbols and a More link. A caller creates the view, then
 * calls setupAlertData with four alert lists, the report URL and the subscription flag.
 * setupAlertData fills the slots, keeps each full list for its More link, blurs and disables every
 * slot for non-subscribers, and wires the report and tooltip buttons. showMorePopup and showMore
 * then read the stored lists and the stored subscription flag to open a tooltip popup listing
 * every instrument of one group. The hosting Context must be a MainActivity, because several
 * handlers cast to it.
 */
package io.daltavan.android.landingPageCustomView;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ryanharter.android.tooltips.ToolTip;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.adapter.MoreStockAdapter;
import io.daltavan.android.model.AlertOfDayResponse;

import java.util.ArrayList;
import java.util.List;

public class NewAlertOfTheDay extends LinearLayout {

    Context context;
    TextView tvMoreBuy, tvMoreSell, tvMoreBuyWatchlist, tvMoreSellWatchlist;
    TextView btnPortfolioAlert;
    TextView tvPortfolioAlert;
    ImageView tooltipPortfolioAlert;
    RelativeLayout layoutModelPortfolioAlert;
    LinearLayout layoutZone;
    TextView tvBuyZoneOne, tvBuyZoneTwo, tvSellZoneOne, tvSellZoneTwo;
    TextView tvBuyWatchlistOne, tvBuyWatchlistTwo, tvSellWatchlistOne, tvSellWatchlistTwo;
    CardView cardviewModelPortfolioAlert;
    MoreStockAdapter moreStockAdapter;
    int device_height, device_width;
    /**
     * Pixel spacings scaled from the screen height. Only the one-argument constructor computes
     * them, so a view built with the four-argument constructor keeps them at 0.
     */
    int dp_27, dp_11, dp_95;
    /**
     * Stored by setupAlertData and read later by showMorePopup. It stays false until
     * setupAlertData is first called.
     */
    boolean subscriptionStatus = false;

    /**
     * Full lists behind each More link, read by showMore. setupAlertData replaces a list only when
     * the incoming one is non-empty, so an empty response leaves the previous list here.
     */
    List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> listBuy = new ArrayList<>();
    List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> listSell = new ArrayList<>();
    List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> listBuyWatchlist = new ArrayList<>();
    List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> listSellWatchlist = new ArrayList<>();

    /**
     * Placeholder for a slot with no instrument. setupAlertData resets them to "-" and then assigns
     * the slots that have data.
     */
    String strBuyZoneOne = "-";
    String strBuyZoneTwo = "-";
    String strBuyWatchlistOne = "-";
    String strBuyWatchlistTwo = "-";
    String strSellZoneOne = "-";
    String strSellZoneTwo = "-";
    String strSellWatchlistOne = "-";
    String strSellWatchlistTwo = "-";

    public NewAlertOfTheDay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setupView(context);
    }

    public NewAlertOfTheDay(Context context) {
        super(context);
        this.context = context;
        device_height = Utils.getDeviceHeight(context);
        device_width = Utils.getDeviceWidth(context);

        // The values must be computed before setupView, which applies them as margins and padding.
        // Example: a height of 1920 gives 1920 * 0.0156 = 29.95, truncated to 29, and 1920 *
        // 0.0062 = 11.9, truncated to 11.
        dp_27 = (int) (device_height * 0.0156);
        dp_11 = (int) (device_height * 0.0062);
        dp_95 = (int) (device_height * 0.0536);
        setupView(context);
    }

    private void setupView(Context context) {
        // Inflates with this as root, so the layout's views become children of this view and
        // findViewById below can locate them.
        LayoutInflater.from(context)
                .inflate(R.layout.content_alert_of_day, this);
        cardviewModelPortfolioAlert = (CardView) findViewById(R.id.cardview_model_portfolio_alert);
        layoutModelPortfolioAlert = (RelativeLayout) findViewById(R.id.layout_model_portfolio_alert);
        tvPortfolioAlert = (TextView) findViewById(R.id.tv_portfolio_alert);
        tooltipPortfolioAlert = (ImageView) findViewById(R.id.tooltip_portfolio_alert);
        layoutZone = (LinearLayout) findViewById(R.id.layout_zone);
        tvBuyZoneOne = (TextView) findViewById(R.id.tv_buy_zone_one);
        tvBuyZoneTwo = (TextView) findViewById(R.id.tv_buy_zone_two);
        tvSellZoneOne = (TextView) findViewById(R.id.tv_sell_zone_one);
        tvSellZoneTwo = (TextView) findViewById(R.id.tv_sell_zone_two);
        tvBuyWatchlistOne = (TextView) findViewById(R.id.tv_buy_watchlist_one);
        tvBuyWatchlistTwo = (TextView) findViewById(R.id.tv_buy_watchlist_two);
        tvSellWatchlistOne = (TextView) findViewById(R.id.tv_sell_watchlist_one);
        tvSellWatchlistTwo = (TextView) findViewById(R.id.tv_sell_watchlist_two);
        btnPortfolioAlert = findViewById(R.id.btn_portfolio_alert);
        tvMoreBuy = findViewById(R.id.tv_more_buy);
        tvMoreSell = findViewById(R.id.tv_more_sell);
        tvMoreBuyWatchlist = findViewById(R.id.tv_more_buy_watchlist);
        tvMoreSellWatchlist = findViewById(R.id.tv_more_sell_watchlist);


        Utils.setMargins(layoutZone, 0, dp_27, 0, 0);
        Utils.setPadding(tvPortfolioAlert, dp_11, dp_11, dp_11, dp_11);
        Utils.setMargins(cardviewModelPortfolioAlert, dp_27, dp_27, dp_27, dp_27);

        // All four More links share one handler, which tells them apart by view id.
        tvMoreBuy.setOnClickListener(this::showMorePopup);
        tvMoreSell.setOnClickListener(this::showMorePopup);
        tvMoreBuyWatchlist.setOnClickListener(this::showMorePopup);
        tvMoreSellWatchlist.setOnClickListener(this::showMorePopup);
    }


    /**
     * Expects alertList to hold at least four entries: index 0 buy zone, 1 sell zone, 2 buy
     * watchlist and 3 sell watchlist. A shorter list throws IndexOutOfBoundsException. Each call
     * replaces the click listeners on the report button and the tooltip icon.
     */
    public void setupAlertData(List<AlertOfDayResponse.ResponseBean.AlertList> alertList, String reportUrl, boolean subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
        String btnText = "More";
        if (subscriptionStatus) {
            btnPortfolioAlert.setText(getResources().getString(R.string.view_report));
        } else {
            btnPortfolioAlert.setText(getResources().getString(R.string.subscribe_to_view));
        }

        List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> alertInstrumentList = new ArrayList<>();
        // Resets the slot texts so a slot filled by an earlier call shows "-" when the new list is
        // shorter. The tags are not reset, so such a slot keeps its earlier URL tag.
        strBuyZoneOne = strBuyZoneTwo = strBuyWatchlistOne = strBuyWatchlistTwo = "-";
        strSellZoneOne = strSellZoneTwo = strSellWatchlistOne = strSellWatchlistTwo = "-";
        // The first two instruments fill the two visible slots. A list of one fills slot one and
        // leaves slot two at "-".
        if (alertList.get(0).getListInstruments().size() > 0) {
            strBuyZoneOne = alertList.get(0).getListInstruments().get(0).getSymbol();
            tvBuyZoneOne.setTag(alertList.get(0).getListInstruments().get(0).getSymbolUrl());
        }
        if (alertList.get(0).getListInstruments().size() > 1) {
            strBuyZoneTwo = alertList.get(0).getListInstruments().get(1).getSymbol();
            tvBuyZoneTwo.setTag(alertList.get(0).getListInstruments().get(1).getSymbolUrl());
        }
        // The More label appears only for a non-empty group. An empty group gets an empty label.
        if (alertList.get(0).getListInstruments().size() > 0) {
            listBuy = alertList.get(0).getListInstruments();
            tvMoreBuy.setText(btnText);
        } else {
            tvMoreBuy.setText("");
        }

        // Same two-slot fill for the sell zone, from index 1.
        if (alertList.get(1).getListInstruments().size() > 0) {
            strSellZoneOne = alertList.get(1).getListInstruments().get(0).getSymbol();
            tvSellZoneOne.setTag(alertList.get(1).getListInstruments().get(0).getSymbolUrl());
        }

        if (alertList.get(1).getListInstruments().size() > 1) {
            strSellZoneTwo = alertList.get(1).getListInstruments().get(1).getSymbol();
            tvSellZoneTwo.setTag(alertList.get(1).getListInstruments().get(1).getSymbolUrl());
        }
        if (alertList.get(1).getListInstruments().size() > 0) {
            listSell = alertList.get(1).getListInstruments();
            tvMoreSell.setText(btnText);
        } else {
            tvMoreSell.setText("");
        }

        // Buy watchlist, from index 2.
        if (alertList.get(2).getListInstruments().size() > 0) {
            strBuyWatchlistOne = alertList.get(2).getListInstruments().get(0).getSymbol();
            tvBuyWatchlistOne.setTag(alertList.get(2).getListInstruments().get(0).getSymbolUrl());
        }
        if (alertList.get(2).getListInstruments().size() > 1) {
            strBuyWatchlistTwo = alertList.get(2).getListInstruments().get(1).getSymbol();
            tvBuyWatchlistTwo.setTag(alertList.get(2).getListInstruments().get(1).getSymbolUrl());
        }
        if (alertList.get(2).getListInstruments().size() > 0) {
            listBuyWatchlist = alertList.get(2).getListInstruments();
            tvMoreBuyWatchlist.setText(btnText);
        } else {
            tvMoreBuyWatchlist.setText("");
        }

        // Sell watchlist, from index 3.
        if (alertList.get(3).getListInstruments().size() > 0) {
            strSellWatchlistOne = alertList.get(3).getListInstruments().get(0).getSymbol();
            tvSellWatchlistOne.setTag(alertList.get(3).getListInstruments().get(0).getSymbolUrl());
        }
        if (alertList.get(3).getListInstruments().size() > 1) {
            strSellWatchlistTwo = alertList.get(3).getListInstruments().get(1).getSymbol();
            tvSellWatchlistTwo.setTag(alertList.get(3).getListInstruments().get(1).getSymbolUrl());
        }
        if (alertList.get(3).getListInstruments().size() > 0) {
            listSellWatchlist = alertList.get(3).getListInstruments();
            tvMoreSellWatchlist.setText(btnText);
        } else {
            tvMoreSellWatchlist.setText("");
        }
        // Texts are written only after all four groups are resolved, so every slot shows either a
        // symbol or "-".
        tvBuyZoneOne.setText(strBuyZoneOne);
        tvBuyZoneTwo.setText(strBuyZoneTwo);
        tvSellZoneOne.setText(strSellZoneOne);
        tvSellZoneTwo.setText(strSellZoneTwo);
        tvBuyWatchlistOne.setText(strBuyWatchlistOne);
        tvBuyWatchlistTwo.setText(strBuyWatchlistTwo);
        tvSellWatchlistOne.setText(strSellWatchlistOne);
        tvSellWatchlistTwo.setText(strSellWatchlistTwo);

        // Non-subscribers see all eight symbols blurred and disabled. Subscribers get the blur
        // cleared, which also undoes an earlier blurred state on the same view.
        if (subscriptionStatus) {
            applyFilter(tvBuyZoneOne, false);
            applyFilter(tvBuyZoneTwo, false);
            applyFilter(tvSellZoneOne, false);
            applyFilter(tvSellZoneTwo, false);
            applyFilter(tvBuyWatchlistOne, false);
            applyFilter(tvBuyWatchlistTwo, false);
            applyFilter(tvSellWatchlistOne, false);
            applyFilter(tvSellWatchlistTwo, false);

        } else {
            applyFilter(tvBuyZoneOne, true);
            applyFilter(tvBuyZoneTwo, true);
            applyFilter(tvSellZoneOne, true);
            applyFilter(tvSellZoneTwo, true);
            applyFilter(tvBuyWatchlistOne, true);
            applyFilter(tvBuyWatchlistTwo, true);
            applyFilter(tvSellWatchlistOne, true);
            applyFilter(tvSellWatchlistTwo, true);
        }

        btnPortfolioAlert.setOnClickListener(view -> {
            // The branch follows the text on the button, not the subscriptionStatus flag. So it
            // matches only when the string resources read "View Report" or "Subscribe To view",
            // ignoring case. When reportUrl is empty, nothing happens.
            if (btnPortfolioAlert.getText().toString().equalsIgnoreCase("View Report") && !reportUrl.isEmpty()) {
                ((MainActivity) context).loadUrl(reportUrl);

            } else if (btnPortfolioAlert.getText().toString().equalsIgnoreCase("Subscribe To view") && Utils.getDeviceId(context) != null) {
                // One specific device id triggers a logout. Any other id opens the subscription
                // page, with the install referrer appended as the query string. When the id is
                // null, the click does nothing.
                if (Utils.getDeviceId(context).equalsIgnoreCase("MarketSmithINDUID-Web0000000000")) {
                    ((MainActivity) context).nativeLogout(true, false, false);
                } else {
                    ((MainActivity) context).loadUrl("https://subscriptions.example/mstool/subscription_f.jsp?" + Utils.getInsatallRefer(context));
                    Log.d("TAG", "subscription url is : https://subscriptions.example/mstool/subscription_f.jsp?" + Utils.getInsatallRefer(context));
                }
            }
        });

        // Each tap builds a new text view and tooltip and adds it to the activity's tipContainer.
        tooltipPortfolioAlert.setOnClickListener(view -> {
            TextView tv = new TextView(context);
            tv.setBackgroundColor(getResources().getColor(R.color.placeholder_background));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // The padding is in raw pixels, not dp.
            tv.setPadding(15, 15, 15, 15);
            tv.setLayoutParams(params);
            // On API 24 and above, the flag-taking Html.fromHtml overload is used. Older releases
            // only offer the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml("<p><b><font color=#55BD90>Buy Zone:</font></b>Our buy recommendations.Users can consider investing in these if they are within the buy ranges.</p>" +
                        "<p><b><font color=#FF9835>Sell Zone:</font></b>Our sell recommendations.Users can consider exiting these stocks.</p>" +
                        "<p><b>Buy Watchlist:</b>Our watchlist stocks.Users can consider investing if these stocks exhibit CAN SLIM buy ranges as per the report.</p>" +
                        "<p><b>Sell Watchlist:</b>Our sell watchlist.Users can consider exiting these stocks it they exhibit CAN SLIM sell signals as per the report.</p>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv.setText(Html.fromHtml("<p><b><font color=#55BD90>Buy Zone:</font></b>Our buy recommendations.Users can consider investing in these if they are within the buy ranges.</p>" +
                        "<p><b><font color=#FF9835>Sell Zone:</font></b>Our sell recommendations.Users can consider exiting these stocks.</p>" +
                        "<p><b>Buy Watchlist:</b>Our watchlist stocks.Users can consider investing if these stocks exhibit CAN SLIM buy ranges as per the report.</p>" +
                        "<p><b>Sell Watchlist:</b>Our sell watchlist.Users can consider exiting these stocks it they exhibit CAN SLIM sell signals as per the report.</p>"));
            }
            // The tooltip is anchored above the info icon, and its color is set both in the
            // builder and again after build.
            ToolTip toolTip = new ToolTip.Builder(context)
                    .anchor(tooltipPortfolioAlert)
                    .gravity(Gravity.TOP)
                    .color(getResources().getColor(R.color.placeholder_background))
                    .pointerSize(15)
                    .contentView(tv)
                    .build();
            toolTip.setColor(getResources().getColor(R.color.placeholder_background));
            ((MainActivity) context).tipContainer.addTooltip(toolTip);
        });
    }

    /**
     * Blurs and disables a symbol slot, or clears the blur and re-enables it. It is called for all
     * eight slots.
     */
    private void applyFilter(TextView textView, boolean isApply) {
        // Software rendering is set because BlurMaskFilter has no effect under hardware
        // acceleration. It is set in both branches, so a cleared slot also stays on a software
        // layer.
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Apply a blur effect
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        // A radius of 20 blurs the glyphs enough to hide them. Disabling the slot also stops it
        // from reacting to clicks.
        if (isApply) {
            textView.getPaint().setMaskFilter(blurMaskFilter);
            textView.setEnabled(false);
        } else {
            textView.getPaint().setMaskFilter(null);
            textView.setEnabled(true);
        }
    }

    /**
     * Handles every More link. Non-subscribers are sent to another page through setPageSelect(1,
     * 1) whichever link was tapped. Subscribers get the popup for the group matching the tapped
     * view's id.
     */
    public void showMorePopup(View view) {

        if (!subscriptionStatus) {
            ((MainActivity) context).setPageSelect(1, 1);
        } else {
            switch (view.getId()) {
                case R.id.tv_more_buy:
                    // The flag is true for the two zone groups, which show a buy-range column. It
                    // is false for the watchlists, which show comments.
                    showMore(view, "BUY ZONE", listBuy, true);
                    break;
                case R.id.tv_more_buy_watchlist:
                    showMore(view, "BUY WATCHLIST", listBuyWatchlist, false);

                    break;
                case R.id.tv_more_sell:
                    showMore(view, "SELL ZONE", listSell, true);

                    break;
                case R.id.tv_more_sell_watchlist:
                    showMore(view, "SELL WATCHLIST", listSellWatchlist, false);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inflates a new popup layout on every call and replaces moreStockAdapter with an adapter over
     * instrumentList. It then shows the popup as a white tooltip above the tapped link.
     */
    private void showMore(View target, String strHeading, List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> instrumentList, boolean isBuyRange) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.popup_more, null);

        TextView tvHeading = customView.findViewById(R.id.tv_popup_heading);
        RecyclerView recyclerView = customView.findViewById(R.id.stock_more_recyclerview);
        TextView stockDetail = customView.findViewById(R.id.stock_Detail);
        tvHeading.setText(strHeading);
        // With four or more rows, the list is capped at 400 pixels so it scrolls. Shorter lists
        // keep the height from the layout.
        if(instrumentList.size() >= 4){
            recyclerView.getLayoutParams().height = 400;
        }
        if(isBuyRange){
            stockDetail.setText("BuyRange(INR)");
        }else {
            stockDetail.setText("Comments");
        }
            moreStockAdapter = new MoreStockAdapter(context, instrumentList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // The RecyclerView is new on each call, so it only ever receives this one divider
        // decoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(moreStockAdapter);


        ToolTip toolTip = new ToolTip.Builder(context)
                .anchor(target)
                .gravity(Gravity.TOP)
                .color(getResources().getColor(R.color.white))
                .pointerSize(15)
                .contentView(customView)
                .build();
        toolTip.setColor(getResources().getColor(R.color.white));
        ((MainActivity) context).tipContainer.addTooltip(toolTip);
    }

}
