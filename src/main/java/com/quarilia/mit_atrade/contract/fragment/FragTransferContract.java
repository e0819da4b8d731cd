/*
 * Lists transfer contracts page by page in a pull-to-refresh list and lets the user confirm a row,
 * view it or apply for it. loadData and the refresh listener call loadPage, which runs
 * PendingListTask. Its onPostExecute turns the JSON DATA array into string maps in dataList: page
 * 1 replaces the rows and later pages append to them. Row actions come back from the adapter as
 * messages on messageHandler, which TransferContractHandler passes to setParamsValueFromHandler.
 * That method stores the row in selectedItem and either shows confirmDialog or starts another
 * activity. The confirm and cancel tasks post SETNO and reload from page 1 when they succeed.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.adapter.TransferContractAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让交易
 *
 */
public class FragTransferContract extends FragmentBase{
	private static final String TAG = AppLog.makeTag(FragTransferContract.class);

	
	private View			rootView;
	

	
	/**
	 * Created on first use and then reused; every message that shows it sets its message and both
	 * button listeners again.
	 */
	ConfirmDialog confirmDialog;
	
	/**
	 * Row picked by the last handled message; the dialog listeners read its SETNO, so it must be
	 * set before the dialog is shown.
	 */
	Map<String, String> selectedItem;
	
	/**
	 * Created in onCreate and passed to the adapter in onCreateView, so rows can post their
	 * actions back to this fragment.
	 */
	private Handler messageHandler;
	
	private PullToRefreshListView				listView;
    private TransferContractAdapter<Map<String, String>>	adapter;
    /**
     * The adapter is given this same list instance, so the list is cleared and filled in place and
     * is never replaced.
     */
    private ArrayList<Map<String, String>>		dataList	= new ArrayList<Map<String,String>>();
    
	private UserAccount userAccount;
	
	/**
	 * Holds at most one list request. loadPage reuses it while it is pending or running and
	 * replaces it once it has finished, because an AsyncTask instance can execute only once.
	 */
	private PendingListTask						pendingTask;
	
	/**
	 * Last requested page, counting from 1; it is incremented before each request, so it is 0 only
	 * between a reset and the next load.
	 */
	int pageIndex = 0;

	/**
	 * 重置列表：页号归零，清空已加载的行
	 */
	static void resetList(FragTransferContract fragment) {
		// Uses adapter, so this is only valid after onCreateView has run.
		fragment.pageIndex = 0;
		fragment.dataList.clear();
		fragment.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Read from the arguments in onCreateView; the value 0 selects SEARCHTYPE B in the list
	 * request and any other value selects S.
	 */
	private  int	type;
	
	/**
	 * Stores type in the arguments bundle; onCreateView reads it back, so an instance must come
	 * from here for getArguments to be non-null.
	 */
	public static FragTransferContract newInstance(int type) {
		AppLog.log(TAG, "newInstance IS CALLED .");
		FragTransferContract fragment = new FragTransferContract();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected final void loadData() {
		// Does nothing until the fragment is both visible and has its view built; onCreateView
		// sets loaded and then calls this method.
		if (!visible || !loaded) 
			return;
		
		// Cancelling with false lets the background call finish but makes AsyncTask skip
		// onPostExecute, so a stale page cannot overwrite the fresh load; setting the field to
		// null makes loadPage create a new task.
		if (pendingTask != null && pendingTask.getStatus() == AsyncTask.Status.RUNNING) {
			pendingTask.cancel(false);
			pendingTask = null;
		}
		// Restarts at page 1: pageIndex goes from 0 to 1 before loadPage runs, and onPostExecute
		// clears dataList when it sees page 1.
		pageIndex = 0;
		loadPage(++pageIndex);
	}
	
	/**
	 * Requests the given page when the network is available and shows a network error toast when
	 * it is not; a request made while the task is still running is only logged.
	 */
	final void loadPage(int index) {
		if (pendingTask == null) {
			pendingTask = new PendingListTask();
		}
		
		if(TradeFormatUtils.isNetworkAvailable(context)){
	    	   // The type and the page travel as strings; doInBackground reads args[0] as the type
	    	   // and args[1] as the page.
	    	   if (pendingTask.getStatus() == AsyncTask.Status.PENDING) 
	    	    pendingTask.execute(new String[]{""+type,String.valueOf(index)});
	        else if (pendingTask.getStatus() == AsyncTask.Status.RUNNING) {
	            AppLog.debug(TAG, "mGetHisDealTask() is running");
	        }
	        else if (pendingTask.getStatus() == AsyncTask.Status.FINISHED) {
	        	// A finished task cannot be executed again, so a new one is created for this page.
	        	pendingTask = new PendingListTask();
	        	pendingTask.execute(new String[]{""+type,String.valueOf(index)});
	        }

	    }
	    else{
	    	   this.showToast(R.string.network_except);
	    }		
	}
	 /**
	  * Builds the list request with blank filters except the direction, the page, a page size of 5
	  * and a fixed SETTLEFLAG, then sends it through sendJs0003 off the main thread.
	  */
	 private final class PendingListTask extends AsyncTask<Object, Object, Object> {

    	@Override
    	protected Object doInBackground(Object... params) {
			// The varargs array is the String[] built in loadPage, so the cast holds for every
			// call made from there.
			final String[] args = (String[]) params;
    		Map<String, Object> request = new HashMap<String, Object>();
    		request.put("SETNO", "");
    		request.put("WSETNO", "");
    		request.put("WSETDATE", "");
    		request.put("PLATSYSID", "");
    		request.put("WAREID", "");
    		request.put("WARENAME", "");
    		request.put("WAREKINDID", "");
    		if ("0".equals(args[0]))
    		{
    			request.put("SEARCHTYPE", "B");
    		}
    		else
    		{
    			request.put("SEARCHTYPE", "S");
    		}

			request.put("BAILTYPE", "");
			request.put("SETTLEFLAG", "3");
			request.put("SETREQSTATE", "");
			request.put("STATE", "");
			request.put("SETSTATE", "");
			request.put("AGT_BUYORSAL", "");
			request.put("SOURCEBILLID", "");
			// Example: a fresh load followed by two pull-ups sends PAGEINDEX 3.
			request.put("PAGEINDEX", args[1]);
			request.put("PAGESIZE", "5");	
			return new ContractApi().sendJs0003(request);
    		
    	}
    	
    	@Override
    	protected void onPostExecute(Object response) {
    		Map<String, Object> result = (Map<String, Object>) response;
    		   super.onPostExecute(response);
			  // Ends the pull indicator before anything else, so it stops whatever the outcome
			  // below.
			  listView.onRefreshComplete();

				
    		JSONObject jsonDATAS = null;
    		JSONArray jsonDATA = null;
    		// Rows are parsed only when STATE is 000000. Any other STATE shows MSG or is logged,
    		// and an empty map or a map without STATE is logged.
    		if (result.size() > 0 && result.containsKey("STATE")) {
    			if ("000000".equals(result.get("STATE"))) {
    				 try{
     					jsonDATAS = new JSONObject(result.get("DATAS").toString());
     					jsonDATA = new JSONArray(jsonDATAS.get("DATA").toString());
     					Map<String, String> dataMap = null;
     					// Reads the shared pageIndex when the task completes: page 1 replaces the
     					// list and higher pages append to it.
     					if(pageIndex == 1)
     				     dataList.clear();
     					for (int i=0;i<jsonDATA.length();i++)
     					{
     						dataMap =   new HashMap<String, String>();
     						JSONObject obj;
     						obj = new JSONObject(jsonDATA.get(i).toString());
     						Iterator<?> it = obj.keys();
     						while (it.hasNext()) {
     							String key =  String.valueOf(it.next());                     
     							// Each value is stored through String.valueOf, so numbers and
     							// nested JSON are kept as their text form.
     							dataMap.put(key, String.valueOf(obj.get(key)));
     						}
     						dataList.add(dataMap);
     					}
     					adapter.notifyDataSetChanged();  //数据改变时刷新
     					// An empty page shows a no-data toast on page 1 and a no-more-data toast
     					// on later pages; pageIndex stays at the empty page's number.
     					if(jsonDATA.length() == 0)
     					{
     						if(pageIndex == 1)
                           showToast("暂无数据");
     						else
     						 showToast("没有更多数据了");
     					
     					}
    				 } catch (JSONException e) {  e.printStackTrace(); showToast("数据解析失败"); }
    			} else {
        			if (result.containsKey("MSG") && result.get("MSG") != null)
        			{
        				showToast(result.get("MSG").toString());
        			}
        			else
        				Log.e(TAG, "获取待申请列表响应失败："+result.toString());
    			}
    		} else {
    			Log.e(TAG, "获取待申请列表响应异常："+result.toString());
    		}
    	}

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    	
    	
    }
    
    /* 消息处理 */
    void setParamsValueFromHandler(final Message msg) {
	    Bundle data;
	    // Each handled case copies the tapped row from the MAP SerializableMap in the message data
	    // into selectedItem; other codes are ignored.
	    switch (msg.what) {
        case 10008:
        	data = msg.getData();
        	
        	if (data != null) {
        		
        		SerializableMap smap = (SerializableMap) data.getSerializable("MAP");
        		selectedItem = smap.getMap();
        		
    		    if (confirmDialog == null) {
    			confirmDialog = new ConfirmDialog(getActivity());
		        }
    		    confirmDialog.setMessage("确认要提交？");
    		     
    			/* 对话框取消按钮及其监听 */
    			confirmDialog.setNegativeButton("取消", new TransferContractDismissListener(this));
    				
    			/* 对话框确定按钮及其监听 */
    			confirmDialog.setPositiveButton("确定", new TransferContractConfirmListener(this));
    				
    			confirmDialog.create(true).show();

        	}
        	break;
        // Same confirmation flow as 10008, but the buttons use the TransferCancelListener and
        // TransferConfirmListener pair.
        case 10022:
        	
        	data = msg.getData();
        	if (data != null) {
        		
        		SerializableMap smap = (SerializableMap) data.getSerializable("MAP");
        		selectedItem = smap.getMap();
        	
    		    if (confirmDialog == null) {
    			confirmDialog = new ConfirmDialog(getActivity());
		        }
    		    confirmDialog.setMessage("确认要提交？");
    		     
    			/* 对话框取消按钮及其监听 */
    			confirmDialog.setNegativeButton("取消", new TransferCancelListener(this));
    				
    			/* 对话框确定按钮及其监听 */
    			confirmDialog.setPositiveButton("确定", new TransferConfirmListener(this));
    				
    			confirmDialog.create(true).show();

        	}
        	break;
        //查看详情
        case 10010:
        	
        	
        	data = msg.getData();
        	if (data != null) {
        		
        		SerializableMap smap = (SerializableMap) data.getSerializable("MAP");
        		selectedItem = smap.getMap();
        		
        		// Wraps selectedItem in a new SerializableMap and adds OPT transfer and BUYORSAL B
        		// before opening the flow details screen.
        		Intent intent=new Intent();
				Bundle bd =new Bundle();
				SerializableMap smap2 =new SerializableMap();
				smap2.setMap(selectedItem);
				bd.putSerializable("MAP", smap2);
				bd.putString("OPT", "transfer");
				bd.putString("BUYORSAL", "B");
				intent.putExtras(bd);
				intent.setClass(context, AtyContractFlowDetails.class);
				context.startActivity(intent);

        	}
        	
        	break;
        	
        //提交申请
        case 10009:
        	
        	data = msg.getData();
        	if (data != null) {
        		
        		SerializableMap smap = (SerializableMap) data.getSerializable("MAP");
        		selectedItem = smap.getMap();
        		
        		// Same extras as the details case, but this opens the apply screen.
        		Intent intent=new Intent();
				Bundle bd =new Bundle();
				SerializableMap smap2 =new SerializableMap();
				smap2.setMap(selectedItem);
				bd.putSerializable("MAP", smap2);
				bd.putString("OPT", "transfer");
				bd.putString("BUYORSAL", "B");
				intent.putExtras(bd);
				intent.setClass(context, AtyContractApply.class);
				context.startActivity(intent);

        	}
        	break;
	    }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.log(TAG, "onCreate IS CALLED .");
		// Must exist before onCreateView, which passes it to the adapter.
		messageHandler = new TransferContractHandler(this);//实例化消息处理器
		userAccount = ATradeApp.settings.getUserAccount();
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires the arguments bundle that newInstance sets.
		type = getArguments().getInt("type");
		
	    rootView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
		
	   adapter = new TransferContractAdapter<Map<String, String>>(context, dataList,messageHandler);
	   adapter.setDirection(""+type);
	   listView = (PullToRefreshListView)  rootView.findViewById(R.id.tzp_subscribe_listview);
       listView.setAdapter(adapter);
 	   // BOTH enables pull-down and pull-up, and TransferRefreshListener receives both gestures.
 	   listView.setMode(PullToRefreshBase.Mode.BOTH);
 	   
	   listView.setOnRefreshListener(new TransferRefreshListener(this));
		
		// Set before loadData so that its guard lets the first load through when the fragment is
		// visible.
		loaded = true;
		loadData();
		return rootView;
		
		
	}
	
	/* 确认申请接口 */
	final class ConfirmApplyTask extends AsyncTask<Object, Object, Object> {

    	/**
    	 * Sends the SETNO from args[0] through sendJs0007.
    	 */
    	@Override
    	protected Object doInBackground(Object... params) {
			final String[] args = (String[]) params;
			Map<String, Object> results = new HashMap<String, Object>();
    		Map<String, Object> request = new HashMap<String, Object>();
    		//确认申请接口参数
			request.put("SETNO", args[0]);
				
			// An exception or a null reply leaves an empty map, and onPostExecute reports failure
			// because its size is 0.
			try {
				results = new ContractApi().sendJs0007(request);
				if (results == null) results = new HashMap<String, Object>();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return results;
    	}
    	
    	@Override
    	protected void onPostExecute(Object response) {
    		Map<String, Object> result = (Map<String, Object>) response;
			
    		super.onPostExecute(result);
    		
    		JSONObject jsonDATAS = null;
    		if (result.size() > 0 && result.containsKey("STATE")) {
    			
    			AppLog.log(TAG, "确认响应结果："+result.toString());
    			
    			// STATE 000000 shows a success message and reloads; any other STATE shows MSG when
    			// the key is present and a generic failure message otherwise.
    			if ("000000".equals(result.get("STATE"))) {
	    			showMessage(getActivity(), "确认成功！");
	    			
	     			try {
	    				jsonDATAS = new JSONObject(result.get("DATAS").toString());
	    			} catch (JSONException e) {
	    				e.printStackTrace();
	    			}
	    			
					// Reloads from page 1 so the confirmed row's new state appears; loadData still
					// returns early if the fragment is hidden.
					loadData();
				} else {	
		   			 if(result.containsKey("MSG")) {
							//提示错误信息
							String msg = result.get("MSG").toString();
							showMessage(getActivity(), msg);
						} else
							showMessage(getActivity(), "确认申请失败");
				}
			} else {
				showMessage(getActivity(), "确认申请失败");
			}
    	}
    }
	
	 /* 取消申请接口 */
	  final class CancelApplyTask extends AsyncTask<Object, Object, Object> {

    	/**
    	 * Works like ConfirmApplyTask but sends SETNO through sendJs0017 and reports with revoke
    	 * messages.
    	 */
    	@Override
    	protected Object doInBackground(Object... params) {
			final String[] args = (String[]) params;
			Map<String, Object> results = new HashMap<String, Object>();
    		Map<String, Object> request = new HashMap<String, Object>();
    		//取消申请接口参数
			request.put("SETNO", args[0]);		
	 									
			try {
				results = new ContractApi().sendJs0017(request);
				if (results == null) results = new HashMap<String, Object>();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return results;
    	}
    	
    	@Override
    	protected void onPostExecute(Object response) {
    		Map<String, Object> result = (Map<String, Object>) response;
			
    		super.onPostExecute(result);
    		
    		JSONObject jsonDATAS = null;
    		if (result.size() > 0 && result.containsKey("STATE")) {
    			
    			AppLog.log(TAG, "撤消子合同申请响应结果："+result.toString());
    			
    			if ("000000".equals(result.get("STATE"))) {	    				
	    			showMessage(getActivity(), "撤消申请成功！");
	    			
	     			try {
	    				jsonDATAS = new JSONObject(result.get("DATAS").toString());
	    			} catch (JSONException e) {
	    				e.printStackTrace();
	    			}
	    			
					// Reloads from page 1 after a successful revoke.
					loadData();
				} else {	
		   			 if(result.containsKey("MSG")) {
							
							String msg = result.get("MSG").toString();
							showMessage(getActivity(), msg);
						} else
							showMessage(getActivity(), "撤消申请失败");
				}
			} else {
				showMessage(getActivity(), "撤消申请失败");
			}
    	}
    }
}
