package com.zalratec.popcollage.resultpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.HomeActivity;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.StatsLogger;
import com.zalratec.popcollage.util.ToastUtils;
import com.zalratec.popcollage.resultpage.card.AdResultCard;
import com.zalratec.popcollage.resultpage.card.CardType;
import com.zalratec.popcollage.resultpage.card.RateCard;
import com.zalratec.popcollage.resultpage.card.ResultCard;
import com.zalratec.popcollage.resultpage.card.ShareCard;
import com.zalratec.popcollage.resultpage.rate.RatingDialogManager;
import com.zalratec.popcollage.view.TopBarLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class ResultPageActivity
  extends BaseActivity
{
  private static final String TAG = ResultPageActivity.class.getSimpleName();
  public static String lastShareText = "";
  private ListView cartListView;
  private int activityEnter = 1;
  private ArrayList<ResultCard> cards = new ArrayList<>();
  private ArrayList<CardType> cardTypes;
  private int defaultMode = 2;
  private boolean exitToCaller = false;
  private boolean firstScrollPending = true;
  private boolean netAlbumSaveSucceeded = false;
  private String originalPath = null;
  private int rateCardIndex = -1;
  private boolean rateCardTriggered = false;
  private boolean rateCounted = false;
  private ResultAdapter adapter;
  private boolean reachedBottom = false;
  private int saveCardIndex = -1;
  private boolean scrolled = false;
  private boolean sendJifen;
  private String shareText = "";
  private String shareUrl = null;
  private String shareUrlDescription = null;
  private String shareUrlTitle = null;
  private Uri shareUri = null;
  private String shareVideoPath;
  private boolean shareCardShown = false;
  private boolean snsShareCardEnabled;
  private TopBarLayout topBar;
  private TextView titleView;
  
  /**
   * Entry codes 9, 10 and 11 count as share entries; initTopBar uses this to choose the title.
   */
  public static boolean isShareEntry(int paramInt)
  {
    return (paramInt == 9) || (paramInt == 11) || (paramInt == 10);
  }
  
  /**
   * Builds the cards in cardTypes order, skipping unknown types and cards whose canShow() is
   * false. rateCardIndex and saveCardIndex are list positions without the header. With
   * [SAVE_AND_SHARE, RATE, AD] and the share card hidden, the rate card gets index 0 and the ad
   * card index 1.
   */
  private ArrayList<ResultCard> buildCardList()
  {
    ArrayList<ResultCard> localArrayList = new ArrayList<>();
    for (int i = 0; i < this.cardTypes.size(); i++)
    {
      CardType localCardType = this.cardTypes.get(i);
      ResultCard localObject;
      if (localCardType == CardType.SAVE_AND_SHARE) {
        localObject = new ShareCard(this, this.activityEnter, this.shareUri, this.shareUrl, this.shareText, this.shareUrlTitle, this.shareUrlDescription);
      } else if (localCardType == CardType.RATE) {
        localObject = new RateCard(this);
      } else if (localCardType == CardType.AD) {
        localObject = new AdResultCard(this);
      } else {
        localObject = null;
      }
      if ((localObject != null) && (localObject.canShow()))
      {
        // The index is taken before add(), so it equals the card's position. If a type repeats,
        // the last card of that kind wins.
        if ((localObject instanceof RateCard)) {
          this.rateCardIndex = localArrayList.size();
        } else if ((localObject instanceof ShareCard)) {
          this.saveCardIndex = localArrayList.size();
        }
        localArrayList.add(localObject);
      }
    }
    return localArrayList;
  }
  
  private void initListView()
  {
    this.cartListView = ((ListView)findViewById(R.id.cart_item_list_view));
    View localView = View.inflate(this, R.layout.tgulu_wux_ydfkbl_bmfl_quuldy_omdx, null);
    // The footer and the header are two views of the same layout. The header shifts ListView
    // positions by getHeaderViewsCount(), which the scroll listener subtracts and adds back.
    this.cartListView.addFooterView(View.inflate(this, R.layout.tgulu_wux_ydfkbl_bmfl_quuldy_omdx, null));
    this.cartListView.addHeaderView(localView);
    this.cards = buildCardList();
    this.adapter = new ResultAdapter();
    this.cartListView.setAdapter(this.adapter);
    this.cartListView.setOnScrollListener(new ScrollListener());
  }
  
  private void initTopBar()
  {
    this.topBar = ((TopBarLayout)findViewById(R.id.topMenu));
    if (isShareEntry(this.activityEnter)) {
      this.topBar.setTitle(R.string.fgcyd_lut);
    }
    this.topBar.setOnBackClickListener(new TopBarLayout.OnBackClickListener()
    {
      @Override
      public void onBackClick()
      {
        StatsLogger.log("rp_k", "rp_uck", Integer.valueOf(1));
        ResultPageActivity.this.finish();
      }
    });
    this.topBar.setOnRightClickListener(new TopBarLayout.OnRightClickListener()
    {
      @Override
      public void onRightClick()
      {
        StatsLogger.log("rp_k", "rp_hck", Integer.valueOf(1));
        ResultPageActivity.this.returnToHome(1);
      }
    });
  }
  
  private void readIntent()
  {
    String localObject = getIntent().getStringExtra("share_uri");
    // The assignment inside the condition sets shareUri. finish() does not end this method: the
    // remaining extras are still read and onCreate still builds the views.
    if ((TextUtils.isEmpty(localObject)) || ((this.shareUri = Uri.parse(localObject)) == null))
    {
      ToastUtils.show(R.string.fgcyd_dyy_kym);
      finish();
    }
    this.shareVideoPath = getIntent().getStringExtra("share_video_path");
    this.originalPath = getIntent().getStringExtra("mOriginalPath");
    this.sendJifen = getIntent().getBooleanExtra("isSendJifen", false);
    this.shareText = getIntent().getStringExtra("share_text");
    this.shareUrl = getIntent().getStringExtra("share_url");
    this.shareUrlTitle = getIntent().getStringExtra("share_url_title");
    this.shareUrlDescription = getIntent().getStringExtra("share_url_description");
    this.activityEnter = getIntent().getIntExtra("activity_enter", 1);
    this.snsShareCardEnabled = getIntent().getBooleanExtra("sns_share_card_enabled", true);
    // If the caller gives no card list, the default set is used.
    this.cardTypes = ((ArrayList)getIntent().getSerializableExtra("card_type_list"));
    if (this.cardTypes == null) {
      this.cardTypes = createDefaultCards();
    }
    // The static text is cleared every time this page is read from an intent.
    lastShareText = "";
  }
  
  /**
   * When exitToCaller is set, this screen returns RESULT_OK (-1) to its caller and closes. Save
   * details go along only after a successful album save. Otherwise HomeActivity starts with
   * FLAG_ACTIVITY_CLEAR_TOP (67108864), and this activity is not finished here.
   */
  private void returnToHome(int paramInt)
  {
    if (this.exitToCaller)
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("exit", true);
      localIntent.putExtra("next", true);
      if (this.netAlbumSaveSucceeded)
      {
        localIntent.putExtra("net_album_save_succeeded", this.netAlbumSaveSucceeded);
        localIntent.putExtra("save_url", this.shareUri);
      }
      setResult(-1, localIntent);
      finish();
      return;
    }
    Object localObject = new Intent(this, HomeActivity.class);
    ((Intent)localObject).putExtra("from_save_and_share", true);
    ((Intent)localObject).setFlags(67108864);
    ((Intent)localObject).putExtra("activity_enter", paramInt);
    ((Intent)localObject).putExtra("is_from", "result");
    ((Intent)localObject).setData(this.shareUri);
    startActivity((Intent)localObject);
  }
  
  public ArrayList<CardType> createDefaultCards()
  {
    ArrayList<CardType> localArrayList = new ArrayList<>();
    localArrayList.add(CardType.SAVE_AND_SHARE);
    localArrayList.add(CardType.RATE);
    localArrayList.add(CardType.AD);
    // CardType.sort decides the final order, not the order of the add() calls.
    CardType.sort(localArrayList);
    return localArrayList;
  }
  
  @Override
  protected String getPageName()
  {
    return "ResultPage";
  }
  
  protected void initViews()
  {
    initTopBar();
    initListView();
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    StatsLogger.log("rp_k", "rp_bck", Integer.valueOf(1));
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.tgulu_wux_ydfkbl_tczd_bceukl);
    readIntent();
    initViews();
    StatsLogger.log("rp_k", "rp_osk", Integer.valueOf(1));
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Every card built for this page gets onDestroy() once when the activity ends.
    if (this.cards != null)
    {
      Iterator<ResultCard> localIterator = this.cards.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onDestroy();
      }
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Mode 3 keeps the soft keyboard always hidden.
    getWindow().setSoftInputMode(3);
    RatingDialogManager.getInstance().dismiss();
    if (this.cards != null)
    {
      // Drop cards that can no longer be shown and refresh the tracked card positions
      boolean bool = false;
      int i = 0;
      Iterator<ResultCard> localIterator = this.cards.iterator();
      while (localIterator.hasNext())
      {
        ResultCard localResultCard = localIterator.next();
        if (localResultCard != null)
        {
          if ((localResultCard instanceof RateCard)) {
            this.rateCardIndex = (localResultCard.canShow() ? i : -1);
          } else if ((localResultCard instanceof ShareCard)) {
            this.saveCardIndex = (localResultCard.canShow() ? i : -1);
          }
        }
        // The decrement and the increment below cancel out, so a removed card does not take a
        // position. Example: with [share, rate (hidden), ad], rate is removed, rateCardIndex
        // becomes -1 and ad takes position 1. Null entries are never removed.
        if ((localResultCard != null) && (!localResultCard.canShow()))
        {
          localResultCard.onDestroy();
          localIterator.remove();
          i--;
          bool = true;
        }
        i++;
      }
      if (bool) {
        // Setting the adapter again makes ListView re-read getViewTypeCount(), which equals the
        // card count. notifyDataSetChanged() would not re-read it.
        this.cartListView.setAdapter(this.adapter);
      }
    }
  }
  
  private class ResultAdapter
    extends BaseAdapter
  {
    private LayoutInflater inflater;
    
    private ResultAdapter() {}
    
    @Override
    public int getCount()
    {
      return ResultPageActivity.this.cards.size();
    }
    
    @Override
    public Object getItem(int paramInt)
    {
      if ((ResultPageActivity.this.cards == null) || (ResultPageActivity.this.cards.size() - 1 < paramInt)) {
        return null;
      }
      return ResultPageActivity.this.cards.get(paramInt);
    }
    
    @Override
    public long getItemId(int paramInt)
    {
      return paramInt;
    }
    
    /**
     * Each position has its own view type, so cards never receive each other's recycled views. An
     * empty list still has the one type that ListView requires.
     */
    @Override
    public int getItemViewType(int paramInt)
    {
      return paramInt;
    }
    
    @Override
    public int getViewTypeCount()
    {
      return Math.max(1, ResultPageActivity.this.cards.size());
    }
    
    /**
     * convertView is ignored; each call asks the card for a new view.
     */
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      if (this.inflater == null) {
        this.inflater = ((LayoutInflater)ResultPageActivity.this.getSystemService("layout_inflater"));
      }
      return ((ResultCard)ResultPageActivity.this.cards.get(paramInt)).createView(this.inflater);
    }
  }
  
  private class ScrollListener
    implements AbsListView.OnScrollListener
  {
    private ScrollListener() {}
    
    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
      // Adapter positions covered down to the bottom of the visible area, header excluded. With
      // firstVisible 0, 3 visible rows and 1 header, i is 2, so a card at index 0 counts once the
      // row after it shows.
      int i = paramInt1 + paramInt2 - ResultPageActivity.this.cartListView.getHeaderViewsCount();
      if ((!ResultPageActivity.this.shareCardShown) && (-1 != ResultPageActivity.this.saveCardIndex) && (ResultPageActivity.this.saveCardIndex + 1 < i))
      {
        // The share card impression is reported at most once per activity instance.
        ResultPageActivity.this.shareCardShown = true;
        StatsLogger.log("rp_shck", "rp_shcsk", Integer.valueOf(1));
      }
      if ((-1 != ResultPageActivity.this.rateCardIndex) && (ResultPageActivity.this.rateCardIndex + 1 < i))
      {
        if (!ResultPageActivity.this.rateCounted)
        {
          ResultPageActivity.this.rateCounted = true;
          // The stored rate-card show count grows by one at most once per activity instance.
          AdPrefs.setRateCardShowCount(1 + AdPrefs.getRateCardShowCount());
          StatsLogger.log("rp_rck", "rp_rcsk", Integer.valueOf(1));
        }
        if (!ResultPageActivity.this.rateCardTriggered) {
          try
          {
            // The wrapped ListView adapter includes the header, so the header count is added back
            // to reach the rate card.
            paramInt2 = ResultPageActivity.this.rateCardIndex + ResultPageActivity.this.cartListView.getHeaderViewsCount();
            if ((ResultPageActivity.this.cartListView.getAdapter().getItem(paramInt2) != null) && ((ResultPageActivity.this.cartListView.getAdapter().getItem(paramInt2) instanceof RateCard)))
            {
              final RateCard localRateCard = (RateCard)ResultPageActivity.this.cartListView.getAdapter().getItem(paramInt2);
              if ((localRateCard != null) && (!localRateCard.isStarted()))
              {
                ResultPageActivity.this.cartListView.postDelayed(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    localRateCard.startAnimations();
                    // rateCardTriggered is set only when the delayed task runs. Until then,
                    // further scroll events can post the task again while isStarted() is still
                    // false.
                    ResultPageActivity.this.rateCardTriggered = true;
                  }
                }, 500L);
                return;
              }
            }
          }
          catch (Exception localException) {}
        }
      }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
      if ((ResultPageActivity.this.firstScrollPending) && (ResultPageActivity.this.titleView != null)) {
        ResultPageActivity.this.firstScrollPending = false;
      }
      if (!ResultPageActivity.this.scrolled) {
        ResultPageActivity.this.scrolled = true;
      }
      // getCount() here includes the header and footer, so the flag is set when the footer row is
      // the last visible one.
      if ((ResultPageActivity.this.cartListView.getLastVisiblePosition() == ResultPageActivity.this.cartListView.getCount() - 1) && (!ResultPageActivity.this.reachedBottom)) {
        ResultPageActivity.this.reachedBottom = true;
      }
    }
  }
}
