/*
 * Shows the item types stored in the local SQLite database in a ListView through
 * FragmentTwoAdapter. Taps on rows come back through onAdapterItemTypeClick and are forwarded to a
 * FragmentTwoCallBackListener. That listener is the host activity when it implements the
 * interface, or one set through the setter. sList, mContext and the adapter are package-visible,
 * so the Volley listeners in this package can append rows and show messages.
 */
package com.rendario.punjabistatus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.ShayariItemType;
import com.rendario.punjabistatus.adapter.FragmentTwoAdapter;

import helper.SQLiteHandler;

import java.util.ArrayList;

public class FragmentTwo extends Fragment  implements FragmentTwoAdapter.MyAdapterListener {
private ListView listView;
FragmentTwoAdapter fragmentTwoAdapter;
/**
 * Backing list handed to the adapter; adding to it and then calling notifyDataSetChanged updates
 * the rows on screen.
 */
ArrayList sList;
/**
 * Set in onCreateView and read by FragmentTwoErrorListener for its toast.
 */
Context mContext;


    /**
     * Also used as the log tag by FragmentTwoResponseListener.
     */
    final String TAG = FragmentTwo.class.getSimpleName();

    private FragmentTwoCallBackListener fragmentTwoCallBackListener;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.w(TAG, " fragment going to refresh");
        }
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        mContext=getActivity();


        listView = view.findViewById(R.id.list_view_two);
        fillList();
        return view;
    }




    public void fillList(){
        // Each call creates a fresh list and adapter, so calling it again replaces the rows rather
        // than adding duplicates.
        sList = new ArrayList();
        fragmentTwoAdapter=new FragmentTwoAdapter(sList,mContext,15.0F,this);
        listView.setAdapter(fragmentTwoAdapter);

        // Runs after the adapter is attached, so the rows it adds are shown once it notifies the
        // adapter.
        getLocalData();
    }


    //Load item types from the local database

    public void getLocalData(){

        SQLiteHandler db = new SQLiteHandler(getContext());
        ArrayList<ShayariItemType> listOfTableData = db.getDataOfTableType();
        for(int x =0; x <listOfTableData.size(); x++) {
            sList.add(listOfTableData.get(x));
            Log.i(TAG,listOfTableData.get(x).getItemImage());
        }
        // The adapter is notified once after the loop rather than once per row; an empty table
        // leaves the list blank.
        fragmentTwoAdapter.notifyDataSetChanged();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host that implements the interface is stored; otherwise the listener stays null
        // unless the setter supplies one.
        if (context instanceof FragmentTwoCallBackListener) {
            fragmentTwoCallBackListener=(FragmentTwoCallBackListener)context;
        }

    }

    @Override
    public void onAdapterItemTypeClick(String itemType, String itemTypeInPunjabi) {

        // With no listener the tap is only logged and then dropped.
        if(fragmentTwoCallBackListener==null){
            Log.w(TAG, " fragmentTwoCallBackListener Null Error - ");
            return;
        }
        else {
            Log.w(TAG, " fragmentTwoCallBackListener not Null - ");
        }

        fragmentTwoCallBackListener.onItemTypeClick(itemType,itemTypeInPunjabi);
    }

    public interface FragmentTwoCallBackListener{
        void onItemTypeClick(String itemType, String itemTypeInPunjabi);
    }

    public void setFragmentTwoCallBackListener(FragmentTwoCallBackListener fragmentTwoCallBackListener) {
        this.fragmentTwoCallBackListener = fragmentTwoCallBackListener;
    }



}
