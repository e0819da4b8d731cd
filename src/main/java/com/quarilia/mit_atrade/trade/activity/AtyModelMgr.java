/*
 * Lists saved models, each a map of strings, in a grid. They are read as a JSON array from a text
 * file named after the current account's firm id. Every resume rebuilds the list in place from
 * that file, sets edit mode from the intent and may filter by order type. Messages passed to
 * handleModelMessage open a model for editing, return it to the caller, or delete it and rewrite
 * the file, all through the shared selectedModel, modelList and adapter.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.city.FileStore;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.adapter.ModelListAdapter;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBase;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.ArrayList;
import java.util.Map;

public class AtyModelMgr extends AtyFragmentBase {

  ModelListAdapter adapter;
  ArrayList<Map<String, String>> modelList;
  /**
   * Built once when the class loads, from the external storage root; the same folder is used for
   * both reading and rewriting the model file.
   */
  static final String downloadDir = Environment.getExternalStorageDirectory() + "/download_quarilia/";
  /**
   * Holds the model taken from the most recent message, whichever action that message asked for.
   */
  Map<String, String> selectedModel;
  private static final String logTag = AppLog.makeTag(AtyModelMgr.class);
  /**
   * Set in onResume; its firm id picks the file, so a delete message relies on onResume having run
   * first.
   */
  UserAccount pattern;
  private Handler handler;
  private GridView modelGrid;
  private ImageButton backButton;
  private TextView addModelView;

  // 10001 opens the model in AtyAddNewModel, 10002 returns it as the result, 10003 deletes it and saves the list.
  static void handleModelMessage(AtyModelMgr mgr, Message message) {
    // Every case expects a SerializableMap under the key "MAP" in the message data.
    switch (message.what) {
      case 10001:
        if (message.getData() != null) {
          mgr.selectedModel = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          SerializableMap map = new SerializableMap();
          map.setMap(mgr.selectedModel);
          bundle.putSerializable("MAP", map);
          intent.putExtras(bundle);
          intent.setClass(mgr, AtyAddNewModel.class);
          mgr.startActivity(intent);
        }
        break;
      case 10002:
        if (message.getData() != null) {
          mgr.selectedModel = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          SerializableMap map = new SerializableMap();
          map.setMap(mgr.selectedModel);
          bundle.putSerializable("MAP", map);
          intent.putExtras(bundle);
          // Result code 1 carries the chosen model back under "MAP" before the screen closes.
          mgr.setResult(1, intent);
          mgr.finish();
        }
        break;
      case 10003:
        if (message.getData() != null) {
          mgr.selectedModel = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
          // ArrayList.remove uses Map.equals, so the first entry with the same keys and values is
          // removed even when the message holds a separate copy.
          mgr.modelList.remove(mgr.selectedModel);
          ToastUtil.show(mgr, "删除成功！");
          // The whole remaining list is written back to the file that onResume reads, so a
          // deletion survives a reload.
          String content = JSONArray.toJSONString(mgr.modelList);
          String fileName = mgr.pattern.getFirmId() + ".txt";
          FileStore.writeFile(downloadDir + fileName, content);
          mgr.adapter.notifyDataSetChanged();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_model_mgr);
    initBase();
    handler = new ModelMgrHandler(this);

    backButton = (ImageButton) findViewById(R.id.my_hold_ibtn_back);
    backButton.setOnClickListener(new ModelMgrBackClickListener(this));

    addModelView = (TextView) findViewById(R.id.tv_add_new_model);
    addModelView.setOnClickListener(new ModelMgrAddClickListener(this));

    modelGrid = (GridView) findViewById(R.id.gv_model_list);
    // The list is created once and handed to the adapter; later refreshes only clear and refill
    // it, so the adapter keeps seeing the same instance.
    modelList = new ArrayList<>();
    adapter = new ModelListAdapter<>(this, modelList, handler);
    modelGrid.setAdapter(adapter);

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Cleared on each resume so that coming back from the edit screen reloads from the file
    // without duplicates.
    modelList.clear();
    // Any non-null SOURCE extra turns on edit mode and hides the add entry.
    if (getIntent() != null && getIntent().getStringExtra("SOURCE") != null) {
      adapter.setEditMode(true);
      addModelView.setVisibility(View.GONE);
    } else {
      adapter.setEditMode(false);
      addModelView.setVisibility(View.VISIBLE);
    }
    pattern = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
    String fileName = pattern.getFirmId() + ".txt";
    try {

      String fileContent = FileStore.readFile(downloadDir + fileName);
      // An empty file leaves the list empty; otherwise the JSON array is parsed into maps.
      if (!"".equals(fileContent))
        modelList.addAll(JSONArray.parseObject(fileContent, new ModelListTypeReference(this)));
      // Example: with TYPE "1", a model whose WAREID maps to a ware with ORDMOD "2" is dropped,
      // while models whose WAREID is absent from wareInfoMap are kept.
      if (getIntent() != null && getIntent().getStringExtra("TYPE") != null) {
        // Matches are gathered first and removed afterwards, because removing by index inside the
        // loop would skip the next element.
        ArrayList<Map<String, String>> removeList = new ArrayList<>();
        for (int i = 0; i < modelList.size(); i++) {
          Map<String, String> model = modelList.get(i);
          if (ATradeApp.wareInfoMap.containsKey(model.get("WAREID"))) {
            if (!getIntent().getStringExtra("TYPE").equals(ATradeApp.wareInfoMap.get(model.get("WAREID")).get("ORDMOD"))) {
              removeList.add(modelList.get(i));
            }
          }
        }
        modelList.removeAll(removeList);
      }
      ListSorter.sortById(modelList);
    } catch (Exception e) {
      e.printStackTrace();
    }
    adapter.notifyDataSetChanged();
  }
}
