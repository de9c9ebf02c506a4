/*
 * Shows a list of video search results fetched page by page from the YouTube Data API search
 * endpoint, along with first-run and timer dialogs. A scroll listener asks for more pages.
 * SearchTask downloads each page in the background through getYouTubeJson, then getYouTubeList
 * parses it on the UI thread into the current adapter. The keyword, nextPageToken and isLoadMore
 * fields carry the paging state between pages. The logo, the search button and a settings result
 * of 10 reset that state and install a new adapter, layout manager and scroll listener; init must
 * run after binding and before the list is wired up.
 */
package com.jaldera.wifiyoutube.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.adapter.SearchResultAdapter;
import com.jaldera.wifiyoutube.broadcastreceiver.TimerBroadcastReceiver;
import com.jaldera.wifiyoutube.dialog.ConfirmDialog;
import com.jaldera.wifiyoutube.dialog.TimeDialog2;
import com.jaldera.wifiyoutube.model.SearchResultDTO;
import com.jaldera.wifiyoutube.retrofit.RetrofitService;
import com.jaldera.wifiyoutube.utils.BackPressHandler;
import com.jaldera.wifiyoutube.utils.EndlessRecyclerOnScrollListener;
import com.jaldera.wifiyoutube.utils.Preferences;
import com.jaldera.wifiyoutube.utils.YRUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the search list. A background AsyncTask fetches each page; its items are filled into the
 * adapter and shown in onPostExecute on the UI thread.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned by the generated binding class during ButterKnife.bind in onCreate; every bound
     * field is null until then.
     */
    @BindView(R.id.image_main_logo)
    ImageView imageLogo;
    @BindView(R.id.text_main_empty)
    TextView textEmpty;
    @BindView(R.id.image_main_search)
    ImageView imageSearch;
    @BindView(R.id.edit_main_search)
    EditText editSearch;
    @BindView(R.id.recycler_main)
    RecyclerView recyclerMain;
    @BindView(R.id.text_main_timer)
    TextView textTimer;

    /**
     * One Glide request manager for this activity, passed to each adapter built here so thumbnail
     * loads follow the activity's lifecycle.
     */
    private RequestManager requestManager;
    /**
     * Replaced on each reset; SearchTask compares its captured adapter against this reference to
     * discard pages meant for a list that is no longer shown.
     */
    private SearchResultAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Built around one layout manager, so each reset removes the old listener and creates a new
     * one for the new manager.
     */
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private InputMethodManager imm;
    /**
     * Registered in init and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    private BackPressHandler backPressHandler;

    /**
     * Overwritten for every parsed item, so after a page it holds the last item's id.
     */
    private String vodid;
    /**
     * An empty value makes the next request a first-page request with no pageToken parameter.
     */
    private String nextPageToken = "";
    /**
     * Set by getYouTubeJson from the task argument and read by getYouTubeList to decide whether to
     * clear the list before adding items.
     */
    private boolean init;

    /**
     * Static, so it is shared by all instances; init replaces it with a new empty list on each
     * onCreate.
     */
    public static ArrayList<SearchResultDTO> listStack;
    /**
     * Stays true while the last page came back full; onLoadMore starts a new request only while it
     * is true.
     */
    private boolean isLoadMore = true;
    /**
     * An empty value means no search has been entered, so getYouTubeJson falls back to the saved
     * initial keyword.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before init, which reads editSearch and textTimer.
        ButterKnife.bind(this);

        // The first-run flag defaults to true and is cleared only by the dialog's confirm button,
        // so if that button is never pressed, the next launch shows the dialog and sends the
        // shortcut broadcast again.
        if (Preferences.getBooleanPreferences(this, getString(R.string.KEY_ONCE), true)) {
            createAppIcon();

            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setDescription("환경설정에서 '첫 페이지 검색어' 변경이 가능 합니다.");
            confirmDialog.setOk("확인");
            confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    Preferences.setPreferences(MainActivity.this, getString(R.string.KEY_ONCE), false);
                }
            });
            confirmDialog.show();
        }

        // While the timer flag is set, the dialog offers either the settings screen with the
        // "timer" extra or closing the activity; touching outside does not dismiss it.
        if (Preferences.getBooleanPreferences(this, getString(R.string.KEY_TIMER), false)) {
            // 타이머 동작 중
            final TimeDialog2 timeDialog2 = new TimeDialog2(this);
            timeDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            timeDialog2.setCanceledOnTouchOutside(false);
            timeDialog2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 취소 시 타이머 설정 화면으로
                    timeDialog2.dismiss();
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    intent.putExtra("timer", true);
                    startActivityForResult(intent, 0);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 앱 종료
                    finish();
                }
            });
            timeDialog2.show();
        }

        // Creates the adapter, layout manager and scroll listener used on the next lines, so it
        // has to come first.
        init();

        // Recycler View 에 Adapter와 스크롤 리스너 등록
        recyclerMain.setAdapter(adapter);
        recyclerMain.setLayoutManager(linearLayoutManager);
        recyclerMain.addOnScrollListener(endlessRecyclerOnScrollListener);

        // 검색어 입력 후 엔터 시 상용자 입력과 같도록 처리
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imageSearch.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both startActivityForResult calls open SettingActivity. A result of 10 resets the search
        // to the initial keyword, 20 re-checks the timer flag, and 40 closes the activity.
        if (resultCode == 10) {
            // 초기화
            editSearch.setText("");
            keyword = "";
            nextPageToken = "";
            isLoadMore = true;
            adapter = new SearchResultAdapter(this, requestManager);
            linearLayoutManager = new LinearLayoutManager(this);

            recyclerMain.setAdapter(adapter);
            recyclerMain.setLayoutManager(linearLayoutManager);
            // A list hidden by an empty result lays out nothing, so it could never load again.
            recyclerMain.setVisibility(View.VISIBLE);
            recyclerMain.removeOnScrollListener(endlessRecyclerOnScrollListener);
            endlessRecyclerOnScrollListener = getEndlessRecyclerOnScrollListener(linearLayoutManager);
            recyclerMain.addOnScrollListener(endlessRecyclerOnScrollListener);
        } else if (resultCode == 20) {

            // 타이머 on/off 여부에 따라 UI 를 처리
            if (Preferences.getBooleanPreferences(this, getString(R.string.KEY_TIMER), false)) {
                // 타이머 동작 중
                final TimeDialog2 timeDialog2 = new TimeDialog2(this);
                timeDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                timeDialog2.setCanceledOnTouchOutside(false);
                timeDialog2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 취소 시 타이머 설정 화면으로
                        timeDialog2.dismiss();
                        Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                        intent.putExtra("timer", true);
                        startActivityForResult(intent, 0);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 앱 종료
                        finish();
                    }
                });
                timeDialog2.show();
            }
        } else if (resultCode == 40) {
            // Calls the base back handling directly, skipping the double-press check in this
            // class's onBackPressed.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init.
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // 뒤로 가기 키 처리
        // 더블클릭 시 종료
        backPressHandler.onBackPressed();
    }

    /**
     * Wired by the generated binding class through debouncing listeners, so rapid repeated taps do
     * not each run.
     */
    @OnClick({R.id.image_main_logo, R.id.image_main_setting, R.id.image_main_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_main_logo: {
                // 로고 클릭 시 초기화
                editSearch.setText("");
                keyword = "";
                nextPageToken = "";
                isLoadMore = true;
                adapter = new SearchResultAdapter(this, requestManager);
                linearLayoutManager = new LinearLayoutManager(this);

                recyclerMain.setAdapter(adapter);
                recyclerMain.setLayoutManager(linearLayoutManager);
                recyclerMain.setVisibility(View.VISIBLE);
                recyclerMain.removeOnScrollListener(endlessRecyclerOnScrollListener);
                endlessRecyclerOnScrollListener = getEndlessRecyclerOnScrollListener(linearLayoutManager);
                recyclerMain.addOnScrollListener(endlessRecyclerOnScrollListener);
            }
            break;

            case R.id.image_main_setting: {
                // 환경설정 클릭 시
                startActivityForResult(new Intent(this, SettingActivity.class), 0);
            }
            break;

            case R.id.image_main_search: {
                // 검색 클릭 시
                imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                if (YRUtils.checkForNetwork(this, false)) {

                    // 검색어 전송
                    RetrofitService service = RetrofitService.retrofit.create(RetrofitService.class);
                    Call<ResponseBody> callSendKeyword = service.callSendKeyword(editSearch.getText().toString());
                    callSendKeyword.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });

                    // Spaces are stripped later, in getYouTubeJson, so the stored keyword keeps
                    // them until the first page is requested.
                    keyword = editSearch.getText().toString();
                    nextPageToken = "";
                    isLoadMore = true;
                    // The new adapter and listener start from an empty list; loading then depends
                    // on the new scroll listener calling onLoadMore.
                    adapter = new SearchResultAdapter(this, requestManager);
                    linearLayoutManager = new LinearLayoutManager(this);

                    recyclerMain.setAdapter(adapter);
                    recyclerMain.setLayoutManager(linearLayoutManager);
                    recyclerMain.setVisibility(View.VISIBLE);
                    recyclerMain.removeOnScrollListener(endlessRecyclerOnScrollListener);
                    endlessRecyclerOnScrollListener = getEndlessRecyclerOnScrollListener(linearLayoutManager);
                    recyclerMain.addOnScrollListener(endlessRecyclerOnScrollListener);
                } else {
                    // Only the message changes; the current list and paging state stay as they
                    // were.
                    textEmpty.setText("네트워크 연결상태를 확인해주세요.");
                }

            }
            break;
        }
    }

    private void init() {
        backPressHandler = new BackPressHandler(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);

        // 타이머 BroadCastReceiver 등록
        receiver = new TimerBroadcastReceiver(textTimer, "MainActivity");
        IntentFilter intentFilter = new IntentFilter("SEND_BROADCAST");
        registerReceiver(receiver, intentFilter);

        requestManager = Glide.with(this);
        adapter = new SearchResultAdapter(this, requestManager);
        linearLayoutManager = new LinearLayoutManager(this);
        endlessRecyclerOnScrollListener = getEndlessRecyclerOnScrollListener(linearLayoutManager);

        listStack = new ArrayList<>();
    }

    /**
     * 아이콘 생성
     */
    private void createAppIcon() {
        // 아이콘 생성
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setClassName(MainActivity.this, getClass().getName());
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
        intent.putExtra("duplicate", false);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(intent);
    }

    /**
     * JSONObject 를 파싱하여 List 에 추가
     *
     * @param jsonObject : json data
     * @throws JSONException
     */
    private void getYouTubeList(JSONObject jsonObject) throws JSONException {
        // Runs on the UI thread, from onPostExecute. Items are cleared before parsing, so a
        // JSONException thrown below leaves the list partly refilled.
        if (!isLoadMore || !init) {
            adapter.clearItem();
        }

        JSONObject pageInfo = jsonObject.getJSONObject("pageInfo");
        int totalResults = pageInfo.getInt("totalResults");
        int resultsPerPage = pageInfo.getInt("resultsPerPage");

        // The token is refreshed only when there is more than one page. For example, 120 results
        // at 50 per page reads it, while 30 results at 50 per page keeps the previous token. The
        // last page has no "nextPageToken" and reads as "".
        if (totalResults > resultsPerPage) {
            nextPageToken = jsonObject.optString("nextPageToken");
        }

        JSONArray items = jsonObject.getJSONArray("items");

        // Each item's id object holds its id under a key chosen by kind: videoId for videos,
        // channelId for channels, and playlistId for anything else. The request asks for
        // type=video, so the video branch is the expected one.
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String kind = item.getJSONObject("id").getString("kind");

            if (kind.equals("youtube#video")) {
                vodid = item.getJSONObject("id").getString("videoId");
            } else if (kind.equals("youtube#channel")) {
                vodid = item.getJSONObject("id").getString("channelId");
            } else {
                vodid = item.getJSONObject("id").getString("playlistId");
            }

            String title = item.getJSONObject("snippet").getString("title"); // 제목
            String description = item.getJSONObject("snippet").getString("description"); // 상세
            String channelTitle = item.getJSONObject("snippet").getString("channelTitle"); // 채널명

            String enTitle = "";
            String enDescription = "";
            String enChannelTitle = "";

            try {
                // 인코딩 필요
                enTitle = new String(title.getBytes("8859_1"), "utf-8");
                enDescription = new String(description.getBytes("8859_1"), "utf-8");
                enChannelTitle = new String(channelTitle.getBytes("8859_1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String channelId = item.getJSONObject("snippet").getString("channelId"); // 채널 아이디

            String date = item.getJSONObject("snippet").getString("publishedAt"); // 날짜
            // Keeps the first ten characters of the publishedAt timestamp, which is its date part.
            date = date.substring(0, 10);
            String imgUrl = item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"); // 썸네일 URL

            // Only the three converted text fields are re-decoded; kind, id, channelId and the
            // thumbnail URL go in as read.
            SearchResultDTO result = new SearchResultDTO(kind, vodid, enTitle, enDescription, channelId, enChannelTitle, imgUrl, date);

            adapter.addItem(result); // 모델에 추가
        }

        // 한 페이지(50개)가 가득 찬 경우에만 다음 페이지 로드
        isLoadMore = items.length() >= 50;

        // The adapter receives the same flag that onLoadMore reads.
        adapter.setIsLoadMore(isLoadMore);
    }

    // 데이터 가져오기
    private JSONObject getYouTubeJson(boolean init, String initKeyword) {
        this.init = init;

        // A typed keyword loses every space, so "red car" becomes "redcar". An empty keyword takes
        // initKeyword, which then stays in keyword for later pages.
        keyword = !keyword.equals("") ? keyword.replace(" ", "") : initKeyword;

        // 키워드가 없는 경우 CarrieAndToys로 검색
        if(keyword.equals("키워드 없음")) {
            keyword = "CarrieAndToys";
        }

        String encodedKeyword = keyword;
        try {
            // URL-encodes the keyword for the q parameter; if encoding fails, the raw keyword is
            // used.
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String urlString;
        // 페이지 토큰값 없을 경우 첫 호출로 간주
        // 동영상만 보이도록 설정
        if (nextPageToken.equals("")) {
            urlString = "https://www.googleapis.com/youtube/v3/search?part=snippet&q="
                    + encodedKeyword + "&type=video&order=date&key=" + getString(R.string.youtube_api_key) + "&maxResults=50";
        } else {
            urlString = "https://www.googleapis.com/youtube/v3/search?part=snippet&q="
                    + encodedKeyword + "&type=video&order=date&pageToken=" + nextPageToken + "&key=" + getString(R.string.youtube_api_key) + "&maxResults=50";
        }
        HttpGet httpGet = new HttpGet(urlString);

        HttpClient client = new DefaultHttpClient();

        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            int b;
            // Casts each byte to a char, so non-ASCII UTF-8 text arrives as one char per byte,
            // which getYouTubeList undoes. Protocol and IO errors are swallowed and leave whatever
            // was read so far.
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // 응답 스트림과 연결 해제
        client.getConnectionManager().shutdown();

        // On a network error or an unparseable body, an empty JSONObject is returned.
        // getYouTubeList then throws JSONException on "pageInfo", which onPostExecute catches.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The listener reads isLoadMore each time onLoadMore is called, not when it is created, so a
     * reset that sets the flag to true takes effect at once.
     */
    private EndlessRecyclerOnScrollListener getEndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        return new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (isLoadMore) {
                    if (YRUtils.checkForNetwork(MainActivity.this, false)) {
                        // Each call starts a new task with init set to true.
                        new SearchTask().execute(true);
                    } else {
                        textEmpty.setText("네트워크 연결상태를 확인해주세요.");
                    }

                } else {
                    // When no more pages exist, the last-page toast appears only once the page
                    // number passed in is above 2.
                    if (current_page > 2) {
                        Toast.makeText(MainActivity.this, "마지막 페이지입니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    /**
     * One task per page request; the adapter captured when the task is built ties its result to
     * the list that asked for it.
     */
    private class SearchTask extends AsyncTask<Boolean, Void, JSONObject> {

        // The list this page was asked for; a reset in between replaces it and the page is
        // dropped.
        private final SearchResultAdapter taskAdapter = adapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Boolean... params) {
            // Reads the saved initial keyword, with a fixed default term, and passes it along with
            // the init flag.
            return getYouTubeJson(params[0],
                    Preferences.getStringPreferences(MainActivity.this, getString(R.string.KEY_INIT_KEYWORD), "CarrieAndToys"));
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A reference comparison: every reset creates a new adapter, so any reset since the
            // task began makes the two differ.
            if (taskAdapter != adapter) {
                return;
            }
            try {
                // The list is filled here, on the UI thread that RecyclerView reads it from.
                getYouTubeList(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a JSONException, so the view reflects whatever items the adapter
            // already holds; when it holds none, the no-results message is shown.
            if (adapter.getItemCount() > 0) {
                recyclerMain.setVisibility(View.VISIBLE);
                textEmpty.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                recyclerMain.setVisibility(View.GONE);
                textEmpty.setVisibility(View.VISIBLE);
                textEmpty.setText("검색결과가 없습니다.");
            }
        }
    }
}
