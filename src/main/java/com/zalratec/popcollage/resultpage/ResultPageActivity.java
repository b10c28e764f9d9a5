/*
 * Shows the screen that follows a finished save: it reads the shared item's URI and options from
 * the launching Intent, builds a list of cards (share, rate, ad) and shows them in a ListView
 * between a header and a footer. onCreate has to call readIntent before initViews, because
 * buildCardList reads cardTypes, activityEnter and the share fields that readIntent sets. onResume
 * drops cards whose canShow() has turned false and recomputes rateCardIndex and saveCardIndex. The
 * scroll listener reads those indexes to log, once each, when the share card and the rate card
 * have scrolled into view, and to start the rate card's animations. onDestroy releases every card
 * still in the list.
 */
package com.zalratec.popcollage.resultpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
  /**
   * Static and shared across instances; readIntent resets it to an empty string each time this
   * screen is created.
   */
  public static String lastShareText = "";
  private ListView cardListView;
  /**
   * Entry code from the "activity_enter" extra; isShareEntry treats 9, 10 and 11 as share entries
   * and changes the title for them.
   */
  private int activityEnter = 1;
  private ArrayList<ResultCard> cards = new ArrayList<>();
  private ArrayList<CardType> cardTypes;
  private int defaultMode = 2;
  private boolean exitToCaller = false;
  private boolean firstScrollPending = true;
  private boolean netAlbumSaveSucceeded = false;
  private String originalPath = null;
  /**
   * Index into cards, not a ListView position, so the header count must be added before asking the
   * ListView for that row; -1 means no rate card is showing.
   */
  private int rateCardIndex = -1;
  /**
   * Set only inside the delayed runnable, after startAnimations has run.
   */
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
   * True for exactly the codes 9, 10 and 11, and false for the default 1.
   */
  public static boolean isShareEntry(int activityEnter)
  {
    return (activityEnter == 9) || (activityEnter == 11) || (activityEnter == 10);
  }
  
  /**
   * Maps each requested type to a new card and keeps it only when canShow() is true, so a recorded
   * index is that card's position in the filtered list. For example, with [SAVE_AND_SHARE, RATE,
   * AD] and a share card that cannot show, the rate card gets index 0. Unknown types are skipped,
   * and a second card of the same kind overwrites the earlier index.
   */
  private ArrayList<ResultCard> buildCardList()
  {
    ArrayList<ResultCard> cardList = new ArrayList<>();
    for (int i = 0; i < this.cardTypes.size(); i++)
    {
      CardType cardType = this.cardTypes.get(i);
      ResultCard card;
      if (cardType == CardType.SAVE_AND_SHARE) {
        card = new ShareCard(this, this.activityEnter, this.shareUri, this.shareUrl, this.shareText, this.shareUrlTitle, this.shareUrlDescription);
      } else if (cardType == CardType.RATE) {
        card = new RateCard(this);
      } else if (cardType == CardType.AD) {
        card = new AdResultCard(this);
      } else {
        card = null;
      }
      if ((card != null) && (card.canShow()))
      {
        if (card instanceof RateCard) {
          this.rateCardIndex = cardList.size();
        } else if (card instanceof ShareCard) {
          this.saveCardIndex = cardList.size();
        }
        cardList.add(card);
      }
    }
    return cardList;
  }
  
  private void initListView()
  {
    this.cardListView = ((ListView)findViewById(R.id.cart_item_list_view));
    View header = View.inflate(this, R.layout.tgulu_wux_ydfkbl_bmfl_quuldy_omdx, null);
    // The footer and the header are two views of the same layout. The header shifts ListView
    // positions by getHeaderViewsCount(), which the scroll listener subtracts and adds back.
    this.cardListView.addFooterView(View.inflate(this, R.layout.tgulu_wux_ydfkbl_bmfl_quuldy_omdx, null));
    // Header and footer are added before setAdapter, which keeps this working on platform versions
    // that reject header views added after an adapter is set.
    this.cardListView.addHeaderView(header);
    this.cards = buildCardList();
    this.adapter = new ResultAdapter();
    this.cardListView.setAdapter(this.adapter);
    this.cardListView.setOnScrollListener(new ScrollListener());
  }
  
  private void initTopBar()
  {
    this.topBar = ((TopBarLayout)findViewById(R.id.topMenu));
    // Other entry codes keep the title from the layout.
    if (isShareEntry(this.activityEnter)) {
      this.topBar.setTitle(R.string.fgcyd_lut);
    }
    this.topBar.setOnBackClickListener(new TopBarLayout.OnBackClickListener()
    {
      @Override
      public void onBackClick()
      {
        StatsLogger.log("rp_k", "rp_uck", 1);
        ResultPageActivity.this.finish();
      }
    });
    this.topBar.setOnRightClickListener(new TopBarLayout.OnRightClickListener()
    {
      @Override
      public void onRightClick()
      {
        StatsLogger.log("rp_k", "rp_hck", 1);
        // Passes the fixed code 1, not this.activityEnter, on to HomeActivity.
        ResultPageActivity.this.returnToHome(1);
      }
    });
  }
  
  private void readIntent()
  {
    String shareUriString = getIntent().getStringExtra("share_uri");
    // The assignment inside the condition stores the parsed URI for the cards. finish() only marks
    // the activity to close, so the rest of this method and initViews still run.
    if (TextUtils.isEmpty(shareUriString) || ((this.shareUri = Uri.parse(shareUriString)) == null))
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
    // When the extra is absent, the sorted default list is used; a list from the caller is used as
    // given, in its own order.
    this.cardTypes = ((ArrayList)getIntent().getSerializableExtra("card_type_list"));
    if (this.cardTypes == null) {
      this.cardTypes = createDefaultCards();
    }
    lastShareText = "";
  }
  
  /**
   * When exitToCaller is set, this screen returns RESULT_OK to its caller and closes. Save
   * details go along only after a successful album save. Otherwise HomeActivity starts with
   * FLAG_ACTIVITY_CLEAR_TOP, and this activity is not finished here.
   */
  private void returnToHome(int activityEnter)
  {
    if (this.exitToCaller)
    {
      Intent result = new Intent();
      result.putExtra("exit", true);
      result.putExtra("next", true);
      if (this.netAlbumSaveSucceeded)
      {
        result.putExtra("net_album_save_succeeded", this.netAlbumSaveSucceeded);
        // Sent only with a successful save, so the caller gets a "save_url" only when
        // "net_album_save_succeeded" is true.
        result.putExtra("save_url", this.shareUri);
      }
      setResult(RESULT_OK, result);
      finish();
      return;
    }
    Intent intent = new Intent(this, HomeActivity.class);
    intent.putExtra("from_save_and_share", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("activity_enter", activityEnter);
    intent.putExtra("is_from", "result");
    intent.setData(this.shareUri);
    startActivity(intent);
  }
  
  /**
   * The final order comes from CardType.sort, not from the order of the add calls.
   */
  public ArrayList<CardType> createDefaultCards()
  {
    ArrayList<CardType> defaultCards = new ArrayList<>();
    defaultCards.add(CardType.SAVE_AND_SHARE);
    defaultCards.add(CardType.RATE);
    defaultCards.add(CardType.AD);
    CardType.sort(defaultCards);
    return defaultCards;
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
    // The base class handles the back action first; the event is logged afterwards.
    super.onBackPressed();
    StatsLogger.log("rp_k", "rp_bck", 1);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tgulu_wux_ydfkbl_tczd_bceukl);
    readIntent();
    initViews();
    StatsLogger.log("rp_k", "rp_osk", 1);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Every card built for this page gets onDestroy() once when the activity ends.
    if (this.cards != null)
    {
      Iterator<ResultCard> iterator = this.cards.iterator();
      while (iterator.hasNext()) {
        iterator.next().onDestroy();
      }
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // Closes any rating dialog a rate card may have opened before the user left this screen.
    RatingDialogManager.getInstance().dismiss();
    if (this.cards != null)
    {
      // Drop cards that can no longer be shown and refresh the tracked card positions
      boolean removed = false;
      // i tracks the index each surviving card will have after removal: a removed card's i--
      // cancels the i++ below. With [Share (can't show), Rate], the share card sets saveCardIndex
      // to -1 and is removed, and then the rate card gets index 0.
      int i = 0;
      Iterator<ResultCard> iterator = this.cards.iterator();
      while (iterator.hasNext())
      {
        ResultCard card = iterator.next();
        if (card != null)
        {
          if (card instanceof RateCard) {
            this.rateCardIndex = (card.canShow() ? i : -1);
          } else if (card instanceof ShareCard) {
            this.saveCardIndex = (card.canShow() ? i : -1);
          }
        }
        if ((card != null) && (!card.canShow()))
        {
          card.onDestroy();
          iterator.remove();
          i--;
          removed = true;
        }
        i++;
      }
      if (removed) {
        // Setting the adapter again makes ListView re-read getViewTypeCount, which shrinks with
        // the list, and rebuild its rows.
        this.cardListView.setAdapter(this.adapter);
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
    public Object getItem(int position)
    {
      // Positions past the end return null instead of throwing; ScrollListener relies on this
      // through the ListView's header-wrapping adapter.
      if ((ResultPageActivity.this.cards == null) || (ResultPageActivity.this.cards.size() - 1 < position)) {
        return null;
      }
      return ResultPageActivity.this.cards.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
      return position;
    }
    
    /**
     * Each position has its own view type, so cards never receive each other's recycled views. An
     * empty list still has the one type that ListView requires.
     */
    @Override
    public int getItemViewType(int position)
    {
      return position;
    }
    
    @Override
    public int getViewTypeCount()
    {
      // Stays in step with getItemViewType returning the position, and onResume resets the adapter
      // whenever this count changes.
      return Math.max(1, ResultPageActivity.this.cards.size());
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      if (this.inflater == null) {
        this.inflater = (LayoutInflater) ResultPageActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }
      // convertView is ignored, so each call builds a fresh view from the card.
      return ResultPageActivity.this.cards.get(position).createView(this.inflater);
    }
  }
  
  private class ScrollListener
    implements AbsListView.OnScrollListener
  {
    private ScrollListener() {}
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
      // Number of card slots from the first card through the last visible row. With one header,
      // firstVisibleItem 0 and three rows visible, i is 2, so a card at index 0 counts as seen (0
      // + 1 < 2) once the row after it is on screen.
      int i = firstVisibleItem + visibleItemCount - ResultPageActivity.this.cardListView.getHeaderViewsCount();
      if ((!ResultPageActivity.this.shareCardShown) && (-1 != ResultPageActivity.this.saveCardIndex) && (ResultPageActivity.this.saveCardIndex + 1 < i))
      {
        ResultPageActivity.this.shareCardShown = true;
        StatsLogger.log("rp_shck", "rp_shcsk", 1);
      }
      if ((-1 != ResultPageActivity.this.rateCardIndex) && (ResultPageActivity.this.rateCardIndex + 1 < i))
      {
        if (!ResultPageActivity.this.rateCounted)
        {
          ResultPageActivity.this.rateCounted = true;
          // The stored show count goes up at most once per activity instance, however often the
          // rate card scrolls by.
          AdPrefs.setRateCardShowCount(1 + AdPrefs.getRateCardShowCount());
          StatsLogger.log("rp_rck", "rp_rcsk", 1);
        }
        if (!ResultPageActivity.this.rateCardTriggered) {
          try
          {
            // The ListView's adapter wraps ResultAdapter and counts the header, so the header
            // count is added here; the wrapper takes it off again before calling getItem.
            int ratePosition = ResultPageActivity.this.rateCardIndex + ResultPageActivity.this.cardListView.getHeaderViewsCount();
            if ((ResultPageActivity.this.cardListView.getAdapter().getItem(ratePosition) != null) && (ResultPageActivity.this.cardListView.getAdapter().getItem(ratePosition) instanceof RateCard))
            {
              final RateCard rateCard = (RateCard)ResultPageActivity.this.cardListView.getAdapter().getItem(ratePosition);
              if ((rateCard != null) && (!rateCard.isStarted()))
              {
                // Animations start 500 ms later. rateCardTriggered stays false until then, so
                // scroll events before that can still reach this check.
                ResultPageActivity.this.cardListView.postDelayed(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    rateCard.startAnimations();
                    ResultPageActivity.this.rateCardTriggered = true;
                  }
                }, 500L);
                return;
              }
            }
          }
          catch (Exception ignored) {}
        }
      }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
      if ((ResultPageActivity.this.firstScrollPending) && (ResultPageActivity.this.titleView != null)) {
        ResultPageActivity.this.firstScrollPending = false;
      }
      if (!ResultPageActivity.this.scrolled) {
        ResultPageActivity.this.scrolled = true;
      }
      // getCount includes the header and footer, so this becomes true only when the footer row is
      // visible.
      if ((ResultPageActivity.this.cardListView.getLastVisiblePosition() == ResultPageActivity.this.cardListView.getCount() - 1) && (!ResultPageActivity.this.reachedBottom)) {
        ResultPageActivity.this.reachedBottom = true;
      }
    }
  }
}
