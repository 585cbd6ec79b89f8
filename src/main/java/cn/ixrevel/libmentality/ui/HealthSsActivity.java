/*
 * Loads a list of articles once, sorts them into four category lists and shows each list as one
 * page of a four-page view pager, with four radio buttons serving as tabs. onCreate wires the
 * buttons and the page listener first, then loadWordList posts the request. The pager gets its
 * adapter only inside the success callback, after the lists are filled. Swiping checks the
 * matching button, and checking a button moves the pager while characterInfors is not null.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.CharacterInfor;
import cn.ixrevel.libmentality.fragment.FragmentSoulItem;
import cn.ixrevel.libmentality.util.LibUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HealthSsActivity extends ActivityBase implements RadioGroup.OnCheckedChangeListener {


    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;
    RadioGroup rg_tab;
    private ViewPager viewPager;
    /**
     * These four per-category lists are handed to the page fragments. Each successful load clears
     * and refills the same list objects.
     */
    protected ArrayList<CharacterInfor> news = new ArrayList<>();
    protected ArrayList<CharacterInfor> qinzi = new ArrayList<>();
    protected ArrayList<CharacterInfor> hunyin = new ArrayList<>();
    protected ArrayList<CharacterInfor> jiating = new ArrayList<>();

    /**
     * Holds the whole parsed response. It starts as an empty list and is replaced by the parse
     * result, which onCheckedChanged tests for null.
     */
    protected ArrayList<CharacterInfor> characterInfors = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadWordList();
    }


    @Override
    public int getLayoutID() {
        return R.layout.healthss_activity;
    }

    private void init(){
        setToolbar_title(R.string.catalog_soul_chicken);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        rb3 = findViewById(R.id.rb_3);
        rb4 = findViewById(R.id.rb_4);
        rg_tab = findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        viewPager = findViewById(R.id.viewPager);
        // Pages 0 to 3 check rb1 to rb4. That check fires onCheckedChanged, which asks for the
        // page already shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0: rb1.setChecked(true);  break;
                    case 1: rb2.setChecked(true);  break;
                    case 2: rb3.setChecked(true);  break;
                    case 3: rb4.setChecked(true);  break;
                }
            }
        });
    }

    /**
     * Posts to the word list endpoint using the parameters built by LibUtils.getParams, with no
     * extra body fields. The reply is read as JSON with "code", "msg" and a "data" array.
     */
    public void loadWordList(){
        String url="http://api.company.example/app/tblword/getWordList";
        RequestParams params = LibUtils.getParams(url);
        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                LogUtil.i("=="+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero code only shows the server's "msg"; the lists and the pager are
                    // left unchanged.
                    if (jsonObject.getInt("code") != 0){
                        showToast(jsonObject.getString("msg"));
                    }else{
                        characterInfors = LibUtils.fromJsonArray(jsonObject.getJSONArray("data").toString(),CharacterInfor.class);
                        // The lists are cleared before refilling, so a repeated success does not
                        // add the same items twice.
                        if (characterInfors != null) {
                            news.clear();
                            qinzi.clear();
                            hunyin.clear();
                            jiating.clear();
                            // Each item goes to at most one list, by an exact match of its
                            // getContents text against the four category labels. Items with any
                            // other text, or with null, appear on no page.
                            for (int i = 0; i < characterInfors.size(); i++) {
                                CharacterInfor characterInfor = characterInfors.get(i);
                                if ("最新".equals(characterInfor.getContents())){
                                    news.add(characterInfor);
                                }else if ("亲子".equals(characterInfor.getContents())){
                                    qinzi.add(characterInfor);
                                }else if ("婚姻".equals(characterInfor.getContents())){
                                    hunyin.add(characterInfor);
                                }else if("家庭".equals(characterInfor.getContents())) {
                                    jiating.add(characterInfor);
                                }
                            }
                            // A new adapter is set on every successful load. FragmentPagerAdapter
                            // reuses fragments the fragment manager already holds for a position,
                            // so FragmentSoulItem.create runs only for positions that have not
                            // been created yet.
                            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    Fragment fragment;
                                    // Positions 0 to 3 follow the button order rb1 to rb4 and the
                                    // list order news, qinzi, hunyin, jiating.
                                    switch (position) {
                                        //最新
                                        case 0:
                                            fragment = FragmentSoulItem.create(news);
                                            break;
                                        case 1:
                                            fragment = FragmentSoulItem.create(qinzi);
                                            break;
                                        case 2:
                                            fragment = FragmentSoulItem.create(hunyin);
                                            break;
                                        case 3:
                                            fragment = FragmentSoulItem.create(jiating);
                                            break;

                                        default:
                                            fragment = new Fragment();
                                            break;
                                    }
                                    return fragment;
                                }

                                @Override
                                public int getCount() {
                                    return 4;
                                }

                            });
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // Parse failures are only printed to the log, and the user sees no message.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (characterInfors != null){
            if (checkedId == R.id.rb_1) {
                viewPager.setCurrentItem(0);
            } else if (checkedId == R.id.rb_2) {
                viewPager.setCurrentItem(1);
            } else if (checkedId == R.id.rb_3) {
                viewPager.setCurrentItem(2);
            }else if (checkedId == R.id.rb_4) {
                viewPager.setCurrentItem(3);
            }
        }
    }
}
