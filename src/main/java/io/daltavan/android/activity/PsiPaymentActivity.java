package io.daltavan.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.adapter.PsiPaymentAdapter;
import io.daltavan.android.model.PsiPaymentModel;
import io.daltavan.android.util.MSIUrls;
import io.daltavan.android.util.ServerOperations;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Buying a portfolio evaluation plan: the plans (with a promo code), a payment request for the
 * chosen one, the Razorpay checkout, then the payment recorded or its failure logged. The member's
 * reports come only from the server's record of a payment.
 */
public class PsiPaymentActivity extends AppCompatActivity implements PaymentResultListener {
    private PsiPaymentAdapter paymentAdapter;
    private EditText etPromoCode;
    private TextView tvMessage;
    private Button btnPay;
    private ProgressDialog progressDialog;
    private String promoCode = "";
    private String requestId;
    private PsiPaymentModel selectedProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psi_payment);
        RecyclerView recyclerView = findViewById(R.id.recyclerView_payment);
        etPromoCode = findViewById(R.id.et_promo_code);
        tvMessage = findViewById(R.id.tv_payment_message);
        btnPay = findViewById(R.id.btn_pay);
        findViewById(R.id.toolbarBackBtn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_apply_promo).setOnClickListener(v -> getProducts(etPromoCode.getText().toString().trim()));
        btnPay.setOnClickListener(v -> onClickPay());

        paymentAdapter = new PsiPaymentAdapter(this, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(paymentAdapter);
        Checkout.preload(getApplicationContext());
        getProducts("");
    }

    /**
     * The plans for the promo code ("" for none). The reply's promo status, if any, is shown.
     */
    private void getProducts(String promo) {
        showProgress();
        // The first argument goes out as the ms-auth header
        ServerOperations.getPsiPaymentDetails(Utils.getUserAuthCookie(this), promo, (error, response) -> {
            hideProgress();
            if (response == null) {
                showMessage("Unable to load the plans, please try again");
                btnPay.setEnabled(false);
                return;
            }
            Map<String, Object> details = (Map<String, Object>) response;
            ArrayList<PsiPaymentModel> products = new ArrayList<>((List<PsiPaymentModel>) details.get("list"));
            promoCode = promo;
            paymentAdapter.updateAdapter(products);
            btnPay.setEnabled(!products.isEmpty());
            String promoStatus = (String) details.get("promoCode");
            showMessage(products.isEmpty() ? "No plans are available now" : promoStatus);
        });
    }

    private void onClickPay() {
        try {
            selectedProduct = paymentAdapter.getSelectedProduct();
        } catch (IndexOutOfBoundsException e) {
            showMessage("Please select a plan");
            return;
        }
        showProgress();
        // getRequestId sends its arguments in this order as memberId, subType, amount, promoCode,
        // deviceType, merchantTranId, productId, serviceProvider and utm_source
        ServerOperations.getRequestId("" + Utils.getDefaultMemberId(this), selectedProduct.getProductDescription(),
                selectedProduct.getProductAmount(), promoCode, "Android", "", "" + selectedProduct.getProductId(),
                "Razorpay", "", (error, response) -> {
                    hideProgress();
                    if (response == null) {
                        showMessage(error);
                        return;
                    }
                    requestId = response.toString();
                    openCheckout();
                });
    }

    private void openCheckout() {
        try {
            Checkout checkout = new Checkout();
            checkout.setKeyID(MSIUrls.RAZORPAY_LIVE_KEY);
            JSONObject options = new JSONObject();
            options.put("name", Utils.getUserName(this));
            options.put("description", selectedProduct.getProductDescription());
            options.put("currency", "INR");
            // in paise
            options.put("amount", Math.round(selectedProduct.getProductAmount() * 100));
            options.put("prefill.email", Utils.getUserEmail(this));
            options.put("prefill.contact", Utils.getMobile(this));
            checkout.open(this, options);
        } catch (Exception e) {
            showMessage(e.getLocalizedMessage());
        }
    }

    /**
     * The checkout's success: the server records the payment against the request.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        showProgress();
        // updatePayment sends its arguments in this order as memberId, productId, reqId and
        // transactionId
        ServerOperations.updatePayment("" + Utils.getDefaultMemberId(this), "" + selectedProduct.getProductId(),
                requestId, razorpayPaymentId, (error, response) -> {
                    hideProgress();
                    if (response == null) {
                        showMessage(error);
                        return;
                    }
                    Toast.makeText(this, "Payment successful", Toast.LENGTH_SHORT).show();
                    finish();
                });
    }

    /**
     * The checkout's failure or cancel: the server logs it against the request.
     */
    @Override
    public void onPaymentError(int code, String description) {
        // PsiPaymentFailure sends its arguments in this order as tranId, status, referrer and
        // payUStatus
        ServerOperations.PsiPaymentFailure(requestId, "failure", "", description, (error, response) -> {
        });
        showMessage("Payment failed, please try again");
    }

    private void showMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }
}
