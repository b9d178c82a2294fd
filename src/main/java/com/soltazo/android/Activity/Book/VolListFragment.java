/*
 * Shows a book's volumes in a four-column grid with a related-books row below, and lets the user
 * expand the grid, reverse its order and open a free preview. onCreateView reads the arguments,
 * binds the views and starts the related-books request. Each onResume gets a Firebase ID token
 * through CheckToken and then loads the volume list with it. Both requests run on OkHttp
 * background threads and post their view changes to the UI thread, skipping them once the fragment
 * has no activity. VolList, Expand and isAscending are shared by the click handlers and the
 * loader: the grid shows all of VolList when expanded and otherwise its first 16 entries, and each
 * resize is reported through SetVolListHeight.
 */
package com.soltazo.android.Activity.Book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.API.GetVolListClient;
import com.soltazo.android.Activity.Book.Adapter.VollistAdapter;
import com.soltazo.android.Activity.Book.Model.Vol;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.Adapter.GroupItemAdapter;
import com.soltazo.android.DataHolder;
import com.soltazo.android.Model.Book;
import com.soltazo.android.Model.BookSet;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SpaceItemDecoration;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class VolListFragment extends Fragment {

    RelativeLayout rl_vollist,rl_vollist_vol,rl_vollist_relative,rl_vollist_sort;
    TextView tv_vollist_totalnumber,tv_vollist_sort;
    Button tv_vol_preview_btn;
    RecyclerView rv_vollist,rv_vollist_relative;
    RecyclerView.LayoutManager layoutManager_relatedbooks;
    VollistAdapter vollistadapter;
    GroupItemAdapter relatedbooksadapter;
    /**
     * IsSerial and IsFreeTrial come from the arguments; IsSerial can later change through
     * RefreshVol and picks the unit of the count label and the preview rule.
     */
    public Boolean IsFree,IsSerial,IsFreeTrial;
    /**
     * Set once the views are bound, so setUserVisibleHint touches views only after onCreateView.
     */
    boolean CreateView=false;
    public String BookGroupID,BookID;
    /**
     * ID token sent with the volume-list request; it is empty when no user is signed in or before
     * a token arrives.
     */
    String Token;
    ImageView iv_vollist_expand;
    /**
     * Boxed and null until onCreateView sets it to false; true means the grid shows every volume
     * rather than the first 16.
     */
    Boolean Expand;
    /**
     * True while VolList is in the server's order; false means the list is held reversed.
     */
    boolean isAscending;
    /**
     * Full list in display order; the adapter may hold only its first 16 entries.
     */
    List<Vol> VolList;
    List<Book> RelatedBooks;
    /**
     * Set at the end of onCreateView; the preview button uses it to tell whether the fragment sits
     * in BookActivity or ComicReader.
     */
    Context mContext;

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && CreateView) {
            if(VolList!=null){
                if(Expand==true){
                    SetVolListHeight(VolList.size());
                }else{
                    if(VolList.size()<=16){
                        SetVolListHeight(VolList.size());
                        iv_vollist_expand.setVisibility(View.INVISIBLE);
                    }else{
                        SetVolListHeight(16);
                        iv_vollist_expand.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CheckToken();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vol_list, container, false);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        // Arguments must be present. getBoolean gives false for a missing key. IsSerial is read
        // before FindViewByID because the adapter is built with it.
        BookGroupID=getArguments().getString("BookGroupID");
        BookID=getArguments().getString("BookID");

        IsSerial=getArguments().getBoolean("IsSerial");
        IsFreeTrial=getArguments().getBoolean("IsFreeTrial");

        FindViewByID(view);
        SetEvent();

        // Empty until CheckToken, run from onResume after this method, fills it.
        Token="";

        isAscending=true;

        CreateView=true;

        Expand=false;

        // Related books load once per view creation, while the volume list loads on each resume.
        Async_GetRelatedBooks();
        setSorttxt(isAscending);

        mContext=getActivity();

        return view;
    }

    /**
     * Binds the views and sets up the grid with an empty list, so clicks and height updates before
     * the first response see zero volumes rather than null.
     */
    private void FindViewByID(View view) {
        rl_vollist=view.findViewById(R.id.rl_vollist);
        rl_vollist_vol=view.findViewById(R.id.rl_vollist_vol);
        rl_vollist_relative=view.findViewById(R.id.rl_vollist_relative);

        tv_vollist_totalnumber=view.findViewById(R.id.tv_vollist_totalnumber);
        tv_vol_preview_btn=view.findViewById(R.id.tv_vol_preview_btn);

        rl_vollist_sort=view.findViewById(R.id.rl_vollist_sort);
        tv_vollist_sort=view.findViewById(R.id.tv_vollist_sort);

        rv_vollist=view.findViewById(R.id.rv_vollist);
        iv_vollist_expand=view.findViewById(R.id.iv_vollist_expand);

        rv_vollist_relative=view.findViewById(R.id.rv_vollist_relative);

        VolList=new ArrayList<>();
        vollistadapter=new VollistAdapter(VolList,getActivity(),BookGroupID,BookID,IsSerial);
        rv_vollist.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_vollist.setAdapter(vollistadapter);

    }

    private void SetEvent() {
        iv_vollist_expand.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if(Expand==true){
                    // Collapse back to the first 16 volumes
                    iv_vollist_expand.setImageResource(R.drawable.ic_arrowdown_iv_gray);
                    // Collapsing uses GetVolPart16, so the grid shows the same first 16 entries as
                    // after a load; for example, 30 volumes shrink to 4 rows.
                    vollistadapter.update(GetVolPart16(VolList), BookGroupID,BookID,IsSerial);

                    if(VolList.size()<=16){
                        SetVolListHeight(VolList.size());
                    }else{
                        SetVolListHeight(16);
                    }
                }else{
                    // Expanding shows every volume; for example, 30 volumes need ceil(30/4) = 8
                    // rows.
                    iv_vollist_expand.setImageResource(R.drawable.ic_arrowup_iv_gray);
                    vollistadapter.update(VolList, BookGroupID,BookID,IsSerial);
                    SetVolListHeight(VolList.size());
                }
                // Toggled after the branch, so the branch above tests the state from before the
                // click.
                Expand=!Expand;
            }
        });

        rl_vollist_sort.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Sorting reverses the stored list rather than sorting by a key, so it relies on
                // VolList already being in one order. The expand state is kept and the row count
                // does not change.
                VolList=ReverseVolList(VolList);
                isAscending=!isAscending;
                setSorttxt(isAscending);

                if(Expand==true){
                    vollistadapter.update(VolList, BookGroupID,BookID,IsSerial);
                }else{
                    vollistadapter.update(GetVolPart16(VolList), BookGroupID,BookID,IsSerial);
                }

            }
        });

        tv_vol_preview_btn.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Nothing can be opened until the list has loaded.
                if(VolList.isEmpty()){
                    return;
                }
                // Inside BookActivity it starts ComicReader on the first volume in the current
                // order, passing that volume's orientation and direction flags. Inside ComicReader
                // it closes the volume area and loads that volume in place.
                if(mContext instanceof BookActivity){
                    Log.e("MyApplication", "in1");
                    Intent intent =new Intent();
                    intent.putExtra("BookID", VolList.get(0).BookID);
                    intent.putExtra("BookGroupID", BookGroupID);
                    intent.putExtra("ForcePortrait", VolList.get(0).IsPortrait);
                    intent.putExtra("ForceLTR", VolList.get(0).IsLTR);
                    Log.e("MyApplication","ccccccccccccc");
                    Log.e("MyApplication","ccccccccccccc");
                    Log.e("MyApplication",String.valueOf(VolList.get(0).IsPortrait));
                    Log.e("MyApplication",String.valueOf(VolList.get(0).IsLTR));
                    // The freeTrialToken extra is added only for free-trial books that are not
                    // serial, the same case in which the loader makes this button visible.
                    if(IsFreeTrial==true){
                        if(IsSerial==false){
                            intent.putExtra("freeTrialToken","aaa");
                        }
                    }
                    intent.setClass(mContext, ComicReader.class);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.left_in,R.anim.left_out);
                }else if(mContext instanceof ComicReader){
                    Log.e("MyApplication", "in2");
                    ((ComicReader)mContext).SetVollistArea(false);
                    ((ComicReader)mContext).Async_GetComicData(VolList.get(0).BookID,"aaa");
                }
            }
        });
    }

    /**
     * Both labels are four characters, with the arrows at indices 2 and 3. The span greys the
     * arrow of the other order: ↓ (3 to 4) when ascending and ↑ (2 to 3) when descending.
     */
    public void setSorttxt(boolean isAscending) {
        SpannableString ss ;
        ForegroundColorSpan GreyColorSpan = new ForegroundColorSpan(Color.parseColor("#808080"));

        if(isAscending){
            ss = new SpannableString("升序↑↓");
            ss.setSpan(GreyColorSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            ss = new SpannableString("降序↑↓");
            ss.setSpan(GreyColorSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv_vollist_sort.setText(ss);
    }

    /**
     * Returns a new reversed copy and leaves the argument unchanged; for example, [A, B, C] gives
     * [C, B, A], and an empty list gives an empty list.
     */
    public List<Vol> ReverseVolList(List<Vol> OldVolList){
        List<Vol> NewVolList=new ArrayList<>();
        for(int i=0;i<OldVolList.size();i++){
            NewVolList.add(OldVolList.get(OldVolList.size()-1-i));
        }
        return NewVolList;
    }

    /**
     * Copies at most the first 16 entries into a new list; for example, 20 volumes give entries 0
     * to 15, and fewer than 16 give a full copy.
     */
    public List<Vol> GetVolPart16(List<Vol> OldVolList){
        List<Vol> NewVolList=new ArrayList<>();
        for(int i=0;i<OldVolList.size();i++){
            if(i<16){
                NewVolList.add(OldVolList.get(i));
            }
        }
        return NewVolList;
    }


    /**
     * Each path ends in one Async_GetVolList call. Token is cleared first, so a signed-out user's
     * request carries an empty token.
     */
    public void CheckToken() {
        Token="";
        if(mUser!=null){
            // false accepts a cached token, and Firebase refreshes it only when it has expired.
            // A failed token fetch fetches the list with the current Token.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    Token = result.getToken();
                    Async_GetVolList();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    Async_GetVolList();
                }
            });
        }else{
            Async_GetVolList();
        }
    }

    /**
     * Switches the listing mode and reloads with the token already held, without fetching a new
     * one.
     */
    public void RefreshVol(boolean _IsSerial){
        IsSerial=_IsSerial;
        Async_GetVolList();
    }

    /**
     * GetVolListClient builds the request from the group, the book, the serial flag as text and
     * the token. Parsing happens on the OkHttp thread, and only view changes go to the UI thread.
     */
    public void Async_GetVolList() {
        GetVolListClient mGetVolListClient = new GetVolListClient(BookGroupID,BookID,Boolean.toString(IsSerial),Token);
        Call call_GetVolList = mGetVolListClient.newCall(mGetVolListClient.request);
        call_GetVolList.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so the error branch can pass it on. A
                // JSONException drops the response and leaves the current list shown.
                final String responseData = response.body().string();
                if(response.isSuccessful()) {
                    try {
                        JSONArray jsonArray = new JSONArray(responseData);
                        // The new list is built locally and replaces VolList on the UI thread in
                        // the current sort order, and the grid is reset to the first 16 entries
                        // below.
                        final List<Vol> NewVolList=new ArrayList<>();
                        for (int i=0; i < jsonArray.length(); i++) {
                            Vol vol =new Vol(jsonArray.getJSONObject(i));
                            NewVolList.add(vol);
                        }
                        // A detached fragment has no activity, so the result is dropped rather
                        // than touching views.
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reload resets the grid to collapsed but keeps the chosen
                                    // order by reversing the new list when descending.
                                    VolList=isAscending?NewVolList:ReverseVolList(NewVolList);
                                    Expand=false;
                                    iv_vollist_expand.setImageResource(R.drawable.ic_arrowdown_iv_gray);

                                    vollistadapter.update(GetVolPart16(VolList), BookGroupID,BookID,IsSerial);

                                    String volnumbertxt="共 "+Integer.toString(VolList.size());
                                    if(IsSerial==true){
                                        volnumbertxt=volnumbertxt+" 話";
                                    }else{
                                        volnumbertxt=volnumbertxt+" 集";
                                    }
                                    tv_vollist_totalnumber.setText(volnumbertxt);

                                    // More than 16 volumes show 16 (4 rows) and the expand arrow.
                                    // 16 or fewer show all with the arrow hidden, and 0 volumes
                                    // give 0 rows.
                                    if(VolList.size()<=16){
                                        SetVolListHeight(VolList.size());
                                        iv_vollist_expand.setVisibility(View.INVISIBLE);
                                    }else{
                                        SetVolListHeight(16);
                                        iv_vollist_expand.setVisibility(View.VISIBLE);
                                    }

                                    if(IsFreeTrial==true){
                                        if(IsSerial==false){
                                            tv_vol_preview_btn.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_vol_preview_btn.setVisibility(View.INVISIBLE);
                                        }
                                    }else{
                                        tv_vol_preview_btn.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Non-success responses pass the status code and body to
                    // Utils.OkHttpErrorMsgString on the UI thread.
                    final int StatusCode=response.code();
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(getActivity(),StatusCode,responseData);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Each row is 55 dp scaled by DataHolder.density, with four volumes to a row: 17 volumes give
     * ceil(4.25) = 5 rows, or 275 dp. The reported total adds the count label's height, 85 dp and
     * the related area's layout height.
     */
    public void SetVolListHeight(int totalNumber){
        double rowCount=Math.ceil(totalNumber/4.0);
        rv_vollist.getLayoutParams().height=(int)(DataHolder.density*55.0F*rowCount);
        rv_vollist.requestLayout();

        int relativebooks_height=(int)(85* DataHolder.density)+rl_vollist_relative.getLayoutParams().height;

        int vollist_total_height=rv_vollist.getLayoutParams().height
                +tv_vollist_totalnumber.getLayoutParams().height+relativebooks_height;

        BookNoticeCenter.getInstance().notifyDataChanged(vollist_total_height);
    }

    /**
     * Fetches related books for the book group from TongliApplication.API with a new OkHttpClient
     * and no token, then fills the horizontal row under the grid.
     */
    public void Async_GetRelatedBooks(){
        String baseurl=TongliApplication.API+"/Book/Related/"+ BookGroupID;
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseurl).newBuilder();
        String url = urlBuilder.toString();
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                if(response.isSuccessful()) {
                    try {
                        JSONArray jsonArray = new JSONArray(responseData);
                        // RelatedBooks is filled on the OkHttp thread and wrapped in a BookSet
                        // with a fixed heading before it is handed to the UI thread.
                        RelatedBooks=new ArrayList<>();
                        for (int i=0; i < jsonArray.length(); i++) {
                            Book aRelatedBook =new Book(jsonArray.getJSONObject(i));
                            RelatedBooks.add(aRelatedBook);
                        }
                        final BookSet bookset=new BookSet();
                        bookset.Name="推薦作品";
                        bookset.Books=RelatedBooks;

                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter, the horizontal layout manager and a 15 dp item
                                    // spacing, scaled by density, are set only once data arrives.
                                    relatedbooksadapter=new GroupItemAdapter(bookset,getActivity());
                                    layoutManager_relatedbooks = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                    int spacingInPixels = (int)(15*DataHolder.density);
                                    rv_vollist_relative.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
                                    rv_vollist_relative.setLayoutManager(layoutManager_relatedbooks);
                                    rv_vollist_relative.setAdapter(relatedbooksadapter);
                                }
                            });
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    final int StatusCode=response.code();
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(getActivity(),StatusCode,responseData);
                            }
                        });
                    }
                }
            }
        });
    }
}
