/*
 * Shows a list of frequently asked questions fetched from the server. onCreate registers the
 * view-model observer, attaches an empty adapter to the RecyclerView, and only then sends the
 * "getfaqs" request, so the observer and adapter exist before any response arrives. On success the
 * observer parses the "faqsResArray" JSON array into Faq objects and hands them to the adapter.
 * Back navigation opens the premium or free connect screen according to the stored user type.
 */
package app.noon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.noon.adapter.FaqAdapter;
import app.noon.model.CommonRequestModel;
import app.noon.model.Faq;
import app.noon.model.Server;
import app.noon.networks.Status;
import app.noon.requestHandler.ApiUtils;
import app.noon.viewModels.FaqsViewModel;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityFaqBinding;
import app.utils.UserDefaults;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FAQActivity extends AppCompatActivity {
    private ActivityFaqBinding binding;
    private View view;

    private FirebaseDatabase database;
    private DatabaseReference myRef;
    public FaqsViewModel faqsViewModel;
    private FaqAdapter adapter;

    /**
     * Only SUCCESS responses are handled; other statuses are ignored. Parse or read failures are
     * caught, and the list stays as it was.
     */
    private void getFAQObserveViewModel(FaqsViewModel viewModel) {
        viewModel.getResponse().observe(this, response -> {
            if (response != null) {
                if (response.status == Status.SUCCESS) {
                    // Assumes the view model's data is a Retrofit response with a raw body.
                    Response<ResponseBody> body = (Response<ResponseBody>) response.data;
                    try {
                        if (body.body() != null) {
                            // An OkHttp response body can be read only once, so the string is read
                            // a single time and parsed here.
                            JSONObject json = new JSONObject(body.body().string());
                            JSONArray jsonArray = json.getJSONArray("faqsResArray");
                            ArrayList<Faq> faqModelArrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject faqObject = jsonArray.getJSONObject(i);
                                // Adding at index i is a plain append, because items are built in
                                // order from zero.
                                faqModelArrayList.add(i, new Faq(faqObject.getString("question"), faqObject.getString("answer")));
                            }
                            // The adapter receives data only after the whole array parses. A JSON
                            // error on any item discards every item.
                            adapter.addData(faqModelArrayList);
                        }
                    } catch (IOException | JSONException e) {
                        e.toString();
                    }
                }
            }
        });
    }

    /**
     * Looks up the selected server by its stored index in the stored list; an empty list or an
     * out-of-range position throws. Before the request is sent, the server's list place number is
     * written back as the server list position.
     */
    private void getFaqData() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();
        Server server = userDefaults.getServerList().get(userDefaults.getSelectedServerPosition());
        userDefaults.setServerListPosition(server.getListPlaceNumber());

        CommonRequestModel commonRequestModel = new CommonRequestModel();
        commonRequestModel.setAction("getfaqs");
        commonRequestModel.setRequestKey(userDefaults.getRequestKey());
        commonRequestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        commonRequestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        commonRequestModel.setDeviceType(apiUtils.getDeviceType());
        commonRequestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        commonRequestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        commonRequestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        commonRequestModel.setIntPkBrandsStatusID(userDefaults.getIntPkBrandsStatusID());
        commonRequestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        commonRequestModel.setBrandCode(apiUtils.getBrandCode());
        commonRequestModel.setUserSelectedPoolObj(server);

        faqsViewModel.getFaqs(commonRequestModel);
    }




    public void setupViewModels() {
        faqsViewModel = new ViewModelProvider(this).get(FaqsViewModel.class);
        getFAQObserveViewModel(faqsViewModel);
    }

    public void goBack(View view) {
        goToMainPage();
    }

    /**
     * Only type 3 opens the premium screen. Types 1 and 2, and any other value, open the free
     * screen.
     */
    private void goToMainPage() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        int lastUserTypeID = defaults.getIsFreeOrTrialOrPremium();

        Intent intent;
        switch (lastUserTypeID){
            case 3:
                intent = new Intent(this, PremiumConnectActivity.class);
                break;
            case 2:
                intent = new Intent(this, FreeConnectActivity.class);
                break;
            case 1:
                intent = new Intent(this, FreeConnectActivity.class);
                break;
            default:
                intent = new Intent(this, FreeConnectActivity.class);
                break;
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        // goToMainPage has already started the main screen and finished this one before the
        // default back handling runs.
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFaqBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        // This must run before getFaqData, which calls faqsViewModel.
        setupViewModels();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FAQActivity.this);
        binding.rvFaqs.setLayoutManager(linearLayoutManager);
        binding.rvFaqs.setHasFixedSize(true);
        binding.rvFaqs.setClipToPadding(true);
        // The adapter is attached before getFaqData sends the request, so the observer's
        // adapter.addData never sees a null adapter.
        adapter = new FaqAdapter(FAQActivity.this, new ArrayList<>());
        binding.rvFaqs.setAdapter(adapter);
        getFaqData();

        //  ADMOB  //
        setAdView();
    }

    private void setAdView() {
    }

}
