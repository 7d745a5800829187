/*
 * Builds the settings screen: the layout is inflated, the version label is filled in, and a tap on
 * the rl_1 row opens UseExplainActivity. initData reads views from the view field that initView
 * assigns, so initView must run first.
 */
package reminder.com.reminder.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import reminder.com.reminder.R;
import reminder.com.reminder.activity.UseExplainActivity;

public class SettingFragment extends MyBaseFragment implements View.OnClickListener{
    private TextView tv_app_version;
    private RelativeLayout rl_1;
    @Override
    public void initData() {
        rl_1 = view.findViewById(R.id.rl_1);
        rl_1.setOnClickListener(this);
    }

    @Override
    public View initView() {
        view = View.inflate(context, R.layout.fragment_setting,null);
        tv_app_version = view.findViewById(R.id.tv_app_version);
        // The label is the app_version string resource followed by the fixed text ":1.0.15".
        tv_app_version.setText(getResources().getString(R.string.app_version)+":1.0.15");
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the rl_1 id is handled; clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.rl_1:
                context.startActivity(new Intent(context,UseExplainActivity.class));
        }
    }
}
