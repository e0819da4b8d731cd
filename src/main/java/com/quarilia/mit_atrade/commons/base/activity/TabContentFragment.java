/*
 * Fragment that shows one string: it inflates fragment_tab_content and puts its content argument
 * into the tv_content view.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.gp.R;

public class TabContentFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_content, null);
        //取出绑定的参数
        String content = getArguments().getString("content");
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(content);

        return view;
    }
}
