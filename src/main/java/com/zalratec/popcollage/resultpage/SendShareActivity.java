/*
 * Runs one share action and reports the outcome to its caller through result codes. onCreate reads
 * extras for the chosen ShareType (1 video link, 2 link, 3 image by default, 4 link card) and then
 * calls startShare. startShare gets a ShareHandler for the ShareID from ShareHandlerFactory and
 * calls the matching share method. If that call returns true, the activity closes with 103.
 * Results for request code 100 close it with 101 or 102, an image share without a URI closes with
 * 102, and for ShareID 3 a second onResume also closes with 102.
 */
package com.zalratec.popcollage.resultpage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.zalratec.popcollage.resultpage.share.ShareHandler;
import com.zalratec.popcollage.resultpage.share.ShareHandlerFactory;

public class SendShareActivity extends Activity implements ShareHandler.ShareResultListener
{
  private float duration;
  
  private boolean fullScreen;
  private int linkcardUseImg;
  private boolean autoFinish = true;
  private int resumeCount = 0;
  
  private boolean toMsgActivity = true;
  
  private String shareDesc = "";
  
  private ShareHandler shareHandler;
  
  private String shareImagePath = "";
  private int shareId = 0;
  private String shareText = "";
  private String shareTitle = "";
  private String shareUrl = "";
  private Uri shareUri = null;
  /**
   * Public, and defaults to 3 (image share) when the intent has no "ShareType".
   */
  public int shareType = 3;
  
  private String videoUrl;
  
  private void finishWithCode(int resultCode)
  {
    setResult(resultCode);
    finish();
  }
  
  private void onFinishCheck()
  {
    if (isFinishing()) {}
  }
  
  private void startShare()
  {
    boolean finished = false;
    
    if (this.shareId == 13) {
      onFinishCheck();
    }
    this.shareHandler = ShareHandlerFactory.create(this.shareId, this);
    switch (this.shareType)
    {
    case 1: 
      finished = this.shareHandler.shareVideoLink(this, this.shareUrl, this.shareImagePath, this.duration, this.linkcardUseImg, this.videoUrl, this);
      break;
    case 2: 
      finished = this.shareHandler.shareLink(this, this.shareUri, this.shareUrl, this.shareTitle, this.shareDesc, this, this.toMsgActivity);
      break;
    case 3: 
      this.shareHandler = ShareHandlerFactory.create(this.shareId, this);
      finished = this.shareHandler.shareImage(this, this.shareText, this.shareUri, this);
      break;
    case 4: 
      finished = this.shareHandler.shareLinkCard(this, this.shareUri, this.shareUrl, this.shareTitle, this.shareDesc, this, this.toMsgActivity);
      break;
    default: 
      break;
    }
    // false means the handler is still at work, so this screen waits for onActivityResult or
    // onResume to close it.
    if (finished) {
      finishWithCode(103);
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    if (this.shareHandler != null) {
      // The handler sees every result before this activity may finish because of it.
      this.shareHandler.onActivityResult(this, requestCode, resultCode, data);
    }
    // Only request code 100 closes the screen here: result 101 is passed on as 101, and any other
    // result, including RESULT_OK and RESULT_CANCELED, becomes 102.
    if (100 == requestCode) {
      switch (resultCode)
      {
      case 101: 
        finishWithCode(101);
        break;
      default: 
        finishWithCode(102);
        break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    this.fullScreen = getIntent().getBooleanExtra("full_screen", true);
    if (this.fullScreen) {
      // Full screen unless the caller passes false.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    this.shareType = getIntent().getIntExtra("ShareType", 3);
    this.shareId = getIntent().getIntExtra("ShareID", 0);
    String uriString = getIntent().getStringExtra("ShareURI");
    this.toMsgActivity = getIntent().getBooleanExtra("isToMsgActivity", true);
    switch (this.shareType)
    {
    case 1: 
      this.shareUrl = getIntent().getStringExtra("shareUrl");
      this.shareImagePath = getIntent().getStringExtra("shareImagePath");
      // Defaults when the caller leaves them out: a duration of 2.0 and linkcard_useimg 1.
      this.duration = getIntent().getFloatExtra("duration", 2.0F);
      this.linkcardUseImg = getIntent().getIntExtra("linkcard_useimg", 1);
      this.videoUrl = getIntent().getStringExtra("videoUrl");
      break;
    case 2: 
      this.shareUrl = getIntent().getStringExtra("shareUrl");
      this.shareTitle = getIntent().getStringExtra("shareTitle");
      this.shareDesc = getIntent().getStringExtra("shareDesc");
      if (uriString != null) {
        this.shareUri = Uri.parse(uriString);
      }
      break;
    case 3: 
      this.shareText = getIntent().getStringExtra("ShareText");
      if (uriString != null) {
        this.shareUri = Uri.parse(uriString);
      }
      // Only the image share requires a URI; the other types go on to startShare even when
      // shareUri is still null.
      if (this.shareUri == null)
      {
        finishWithCode(102);
        // Returning here keeps startShare from running for an image share with no URI.
        return;
      }
      break;
    case 4: 
      this.shareUrl = getIntent().getStringExtra("shareUrl");
      this.shareTitle = getIntent().getStringExtra("shareTitle");
      this.shareDesc = getIntent().getStringExtra("shareDesc");
      if (uriString != null) {
        this.shareUri = Uri.parse(uriString);
      }
      break;
    default: 
      break;
    }
    startShare();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.shareId == 3)
    {
      // Returning to this screen after the share target closed counts as a cancel
      if ((this.autoFinish) && (this.resumeCount >= 1)) {
        finishWithCode(102);
      }
      this.resumeCount += 1;
    }
  }
}
