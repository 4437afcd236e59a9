/*
 * A shop overlay screen that draws over the game, lets the player pick an item and asks
 * MainActivity to run a payment for it. logic and paint drive the release path: a dimmed backdrop
 * whose panel grows frame by frame, and a close button that calls the screen manager's closeShop.
 * logicDebug and paintDebug hold the full item grid and a confirm dialog. Every purchase goes
 * through the same steps: store the chosen index in curBuyIndex, register this screen as
 * MainActivity.paySuccess, set MainActivity.m_nPayIdx and post a message. paySuccess later reads
 * curBuyIndex again to credit the reward. loadRes must run before startThreadLoading and
 * releaseRes, because it creates the images and the loader thread they use.
 */
package com.obvitix.darkfire.screen;

import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameTools;
import com.obvitix.darkfire.pay.PaySuccess;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;

/**
 * Implements Runnable so it can be the body of its own loading thread, and PaySuccess so
 * MainActivity can report payment results back to it.
 */
public class Shop extends StandardScreen implements Runnable, PaySuccess {
    public static final int SHOP_GOLD = 0;
    public static final int SHOP_GOLD1 = 1;
    public static final int SHOP_GUN = 4;
    /**
     * Maps jewel button i to shop index i + 1, so the four jewel buttons take indexes 1 to 4 and
     * index 0 is left for gold.
     */
    public static final int[] SHOP_JEWEL = new int[]{1, 2, 3, 4};
    /**
     * PRICE_SHOP and REWARD_SHOP are parallel arrays indexed by curBuyIndex (0 to 4). For example,
     * index 2 costs 6 and rewards 6.
     */
    public static final int[] PRICE_SHOP = new int[]{6, 2, 3, 3, 6};
    public static final int[] REWARD_SHOP = new int[]{10, 6, 6, 6, 1};
    private static final int STATE_SMALL_CLOSE = 0;
    private static final int STATE_SMALL_OPENING = 1;
    private static final int STATE_SMALL_OPEN = 2;
    /**
     * Index into Data.blockScial, the per-frame scale of the background panel; paint advances it
     * by one each frame until it reaches the last entry.
     */
    public int blockScialIndex;
    /**
     * Only compared with STATE_SMALL_CLOSE; any other value counts as the confirm dialog being
     * open.
     */
    private int smallState;
    /**
     * Shared between setBuy, the debug painter and paySuccess, so it must still hold the chosen
     * item when the payment result arrives.
     */
    private int curBuyIndex;
    /**
     * Frame counter used for the jewel blink; it wraps to 0 after 9999999.
     */
    private int count;
    private int angle;
    private boolean isBuySuccess;
    /**
     * Success popup state: the scale starts at 2.0 and shrinks to 1.0, then the alpha fades from
     * 255.
     */
    private float successScale = 2.0F;
    private int successAlpha = 255;
    public Image successBlock;
    public Image buySuccess;
    public Image bigBlock;// 展示宝石的背景
    private Image gunImg;
    private Image closeImg;// 关闭按钮
    private Image goldImg;
    /**
     * Holds eight images: slots 0 to 3 are the jewel buttons and slots 4 to 7 their alternate
     * blink frames.
     */
    private Image[] jewelImg = new Image[8];
    public Image smallBlock;// 展示购买金或宝石点
    private Image cancelImg;
    private Image confirmImg;
    private Image light;
    private Image jewelBlock;
    private Image goldButton;
    private Image goldButton2;
    private Image[] buyStr = new Image[7];
    private Image goldNumImg;
    private Button button_close;
    private Button button_close2;
    private Button button_gold;
    private Button[] button_jewel = new Button[4];
    private Button button_confirm;
    private Button button_cancel;
    private Image loading;
    private Image loadimg;
    private Image loadPoint;
    private Image loadTips;
    public int loadTime;
    public int tipsIndex = 0;

  /**
   * Release input handler, which only checks the close button and closes the shop through the
   * screen manager when it fires.
   */
  void logicRelease() {
        button_close.tick();
        if (button_close.isAction) {// 关闭商城
            MainActivity.getScrMgr().closeShop();
            Util.resetKey();
        }
    }
    
    /**
     * While the confirm dialog is open it takes all input and returns early, so the grid buttons
     * below are not ticked in that state.
     */
    void logicDebug() {
        if (smallState != STATE_SMALL_CLOSE) {
            int w = smallBlock.getWidth();
            int h = smallBlock.getHeight();
            // A tap outside the small dialog, which is centred on (400, 240) with the image's
            // size, closes it. A coordinate of -1 means no touch, and is skipped so that no touch
            // does not count as an outside tap.
            if (Util.px != -1 && Util.py != -1 && !Util.isPointCollision(Util.px, Util.py, 400 - w / 2, 240 - h / 2, w, h)) {
                smallState = STATE_SMALL_CLOSE;
                Util.resetKey();
            }
            button_close2.tick();
            if (button_close2.isAction) {
                smallState = STATE_SMALL_CLOSE;
                Util.resetKey();
            }
            button_confirm.tick();
            // Confirm repeats setBuy's index-to-pay-index table inline and also closes the dialog
            // after posting the payment message.
            if (button_confirm.isAction) {
                // 购买商品
                MainActivity.paySuccess = this;
                switch (curBuyIndex) {
                    case 0:
                        System.out.println("购买大礼包");
                        MainActivity.m_nPayIdx = 4;
                        break;
                    case 1:
                        System.out.println("购买技能点");
                        MainActivity.m_nPayIdx = 1;
                        break;
                    case 2:
                        System.out.println("购买专精点");
                        MainActivity.m_nPayIdx = 2;
                        break;
                    case 3:
                        System.out.println("购买持枪证");
                        MainActivity.m_nPayIdx = 3;
                        break;
                    case 4:
                        System.out.println("购买黄金双管");
                        MainActivity.m_nPayIdx = 5;
                        break;
                }
                Message message = new Message();
                message.what = 3;
                MainActivity.sendMessage(message);
                smallState = STATE_SMALL_CLOSE;
                Util.resetKey();
            }
            button_cancel.tick();
            if (button_cancel.isAction) {
                smallState = STATE_SMALL_CLOSE;
                Util.resetKey();
            }
            return;
        }
        button_close.tick();
        if (button_close.isAction) {// 关闭商城
            MainActivity.getScrMgr().closeShop();
            Util.resetKey();
        }
        button_gold.tick();
        if (button_gold.isAction) {
            curBuyIndex = SHOP_GOLD;
            setBuy();
            Util.resetKey();
        }
        // The gold image centred at (400, 320) acts as a second hit area for the gold item,
        // playing the button sound because it is not a Button.
        if(Util.isPointCollision(Util.px, Util.py, 400 - goldImg.getWidth() / 2, 320 - goldImg.getHeight() / 2, goldImg.getWidth(),goldImg.getHeight())){
        	AudioTools.playSound("Sound/Btn.mp3", 0);
            curBuyIndex = SHOP_GOLD;
            setBuy();
            Util.resetKey();
        }
        // Each jewel button picks its shop index through SHOP_JEWEL and starts the purchase
        // straight away.
        for (int i = 0; i < button_jewel.length; i++) {
            button_jewel[i].tick();
            if (button_jewel[i].isAction) {
                curBuyIndex = SHOP_JEWEL[i];
                setBuy();
                Util.resetKey();
            }
        }
    }

  /**
   * Maps curBuyIndex to MainActivity.m_nPayIdx (0→4, 1→1, 2→2, 3→3, 4→5); other indexes leave
   * m_nPayIdx unchanged but still post the message.
   */
  private void setBuy(){
	  MainActivity.paySuccess = this;
      switch (curBuyIndex) {
      case 0:
          System.out.println("购买大礼包");
          MainActivity.m_nPayIdx = 4;
          break;
      case 1:
          System.out.println("购买技能点");
          MainActivity.m_nPayIdx = 1;
          break;
      case 2:
          System.out.println("购买专精点");
          MainActivity.m_nPayIdx = 2;
          break;
      case 3:
          System.out.println("购买持枪证");
          MainActivity.m_nPayIdx = 3;
          break;
      case 4:
          System.out.println("购买黄金双管");
          MainActivity.m_nPayIdx = 5;
          break;
      }
      // Both static fields are set before the message is posted.
      Message message = new Message();
      message.what = 3;
      MainActivity.sendMessage(message);
  }
    
    
    
    
    @Override
    public void logic() {
    	logicRelease();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    @Override
    public void onKey(KeyEvent event) {
    }

    @Override
    public void paint(GraphicsGL g) {
    	paintRelease(g);
    }

    /**
     * Draws a translucent black overlay and the panel at its current scale; the gun pair, jewel
     * block and close button appear only once the grow animation has reached its last scale.
     */
    public void paintRelease(GraphicsGL g){
    	 count++;
         if (count > 9999999) {
             count = 0;
         }
         g.setColor(0x91000000);
         g.fillRect(0, 0, 800, 480);
         g.setColor(0xffffffff);
         g.drawRegion(bigBlock, 400, 240, false, 0, Data.blockScial[blockScialIndex]);
         if (blockScialIndex < Data.blockScial.length - 1) {
             blockScialIndex++;
         } else {
             g.drawImage(gunImg, 250, 310, 65552);
             // The same gun image is drawn a second time at x 550 with transform value 2.
             g.drawRegion(gunImg, 0, 0, gunImg.getWidth(), gunImg.getHeight(), 2, 550, 310, 65552);
             g.drawImage(jewelBlock, 400, 157, 65552);
             button_close.draw(g);
         }
    }
    
    /**
     * Full shop painter: the same growth intro as paintRelease, then the rotating light, gold,
     * jewel buttons and, when open, the confirm dialog.
     */
    public void paintDebug(GraphicsGL g) {
        count++;
        if (count > 9999999) {
            count = 0;
        }
        g.setColor(0x91000000);
        g.fillRect(0, 0, 800, 480);
        g.setColor(0xffffffff);
        g.drawRegion(bigBlock, 400, 240, false, 0, Data.blockScial[blockScialIndex]);
        if (blockScialIndex < Data.blockScial.length - 1) {
            blockScialIndex++;
        } else {
            g.drawImage(gunImg, 250, 310, 65552);
            g.drawRegion(gunImg, 0, 0, gunImg.getWidth(), gunImg.getHeight(), 2, 550, 310, 65552);
            g.drawImage(jewelBlock, 400, 157, 65552);
            // The light turns by 3 degrees per frame and wraps at 360, so one turn takes 120
            // frames.
            GlTools.drawRegion(g,light, 400, 320, false, angle, 1);
            angle += 3;
            if (angle >= 360) {
                angle = 0;
            }
            g.drawImage(goldImg, 400, 320, 65552);
            button_close.draw(g);
            button_gold.draw(g);
            for (int i = 0; i < button_jewel.length; i++) {
                // Every 6 frames each jewel button swaps between jewelImg[i] and jewelImg[i + 4],
                // giving a 12-frame blink cycle.
                if (count % 12 < 6) {
                    button_jewel[i].setImg(0, jewelImg[i]);
                } else {
                    button_jewel[i].setImg(0, jewelImg[i + 4]);
                }
                button_jewel[i].draw(g);
            }
            g.drawImage(goldButton2, 560, 313, 65552);
            if (smallState != STATE_SMALL_CLOSE) {
                g.drawImage(smallBlock, 400, 240, 65552);
                int w = 0;
                // Width of a number in pixels is one tenth of the digit strip per digit. Gold
                // rewards are divided by 10000 first, so a reward of 10 gives "0", one digit, and
                // w = width / 10.
                if (curBuyIndex == SHOP_GOLD || curBuyIndex == SHOP_GOLD1) {
                    w = goldNumImg.getWidth() * String.valueOf(REWARD_SHOP[curBuyIndex] / 10000).length() / 10;
                } else {
                    w = goldNumImg.getWidth() * String.valueOf(REWARD_SHOP[curBuyIndex]).length() / 10;
                }
                int nW = goldNumImg.getWidth() * String.valueOf(PRICE_SHOP[curBuyIndex]).length() / 10;
                // Each case lays its label out leftwards from x 569 minus the price width nW, so
                // the label, reward number and unit image end just before the price drawn at x
                // 569.
                switch (curBuyIndex) {
                    case SHOP_GOLD: {
                        g.drawImage(buyStr[0], 569 - buyStr[6].getWidth() - nW, 175, 65792);
                        g.drawImage(buyStr[6], 569 - nW, 175, 65792);
                    }
                    break;
                    case SHOP_GOLD1: {
                        g.drawImage(buyStr[0], 569 - nW - buyStr[1].getWidth() - w, 175, 65792);
                        GameTools.drawNum(g, goldNumImg, false, REWARD_SHOP[curBuyIndex], 10, 569 - nW - buyStr[1].getWidth(), 175, 65792);
                        g.drawImage(buyStr[1], 569 - nW, 175, 65792);
                    }
                    break;
                    case 2: {
                        g.drawImage(buyStr[0], 569 - nW - buyStr[1].getWidth() - w, 175, 65792);
                        GameTools.drawNum(g, goldNumImg, false, REWARD_SHOP[curBuyIndex], 10, 569 - nW - buyStr[1].getWidth(), 175, 65792);
                        g.drawImage(buyStr[2], 569 - nW, 175, 65792);
                    }
                    break;
                    case 3: {
                        g.drawImage(buyStr[0], 569 - nW - buyStr[1].getWidth() - w, 175, 65792);
                        GameTools.drawNum(g, goldNumImg, false, REWARD_SHOP[curBuyIndex], 10, 569 - nW - buyStr[1].getWidth(), 175, 65792);
                        g.drawImage(buyStr[5], 569 - nW, 175, 65792);
                    }
                    break;
                    case 4: {
                        g.drawImage(buyStr[0], 569 - buyStr[4].getWidth() - nW, 175, 65792);
                        g.drawImage(buyStr[4], 569 - nW, 178, 65792);
                    }
                    break;
                }
                GameTools.drawNum(g, goldNumImg, false, PRICE_SHOP[curBuyIndex], 10, 569, 175, 65792);
                g.drawImage(buyStr[3], 400, 236, 65552);
                button_confirm.draw(g);
                button_cancel.draw(g);
                button_close2.draw(g);
            }
            drawSuccessEffect(g);
        }
    }

    /**
     * Restarts the success popup from full size and opacity, even if one is already playing.
     */
    public void setBuySuccess() {
        isBuySuccess = true;
        successAlpha = 255;
        successScale = 2;
    }

    /**
     * Each frame the scale drops by 0.2 until it is clamped at 1.0; after that the alpha drops by
     * 11 per frame. From 255 it reaches 2 after 23 frames and -9 on the 24th, which ends the
     * effect and resets the alpha.
     */
    private void drawSuccessEffect(GraphicsGL gl) {
        if (isBuySuccess) {
            gl.setAlpha(successAlpha);
            GlTools.drawRegion(gl,successBlock, 400, 240, false, 0, successScale);
            GlTools.drawRegion(gl,buySuccess, 400, 240, false, 0, successScale);
            successScale -= 0.2f;
            if (successScale < 1.0f) {
                successScale = 1.0f;
                successAlpha -= 11;
                if (successAlpha <= 0) {
                    isBuySuccess = false;
                    successAlpha = 255;
                }
            }
            // Alpha is restored to 255 so later drawing is not left translucent.
            gl.setAlpha(255);
        }
    }
    
    
    /**
     * Loading screen: background, a "loading" label, then 0 to 3 dots chosen by loadTime % 4, and
     * one row of the tips sheet.
     */
    public void paintLoading(GraphicsGL g){
    	g.drawImage(loadimg, 400, 240, 65552);
		g.drawImage(loading, 630, 440, 65552);
		if (loadTime % 4 != 0) {
			if (loadTime % 4 == 1) {
				g.drawImage(loadPoint, 740, 450, 65552);
			} else {
				if (loadTime % 4 == 2) {
					g.drawImage(loadPoint, 740, 450, 65552);
					g.drawImage(loadPoint, 760, 450, 65552);
				} else {
					g.drawImage(loadPoint, 740, 450, 65552);
					g.drawImage(loadPoint, 760, 450, 65552);
					g.drawImage(loadPoint, 780, 450, 65552);
				}
			}
		}
		int tipsImgW = this.loadTips.getWidth();
		// The tips image is split into 9 rows of equal height; tipsIndex selects the row, so it
		// must stay within 0 to 8.
		int tipsImgH = this.loadTips.getHeight() / 9;
		g.drawRegion(this.loadTips, 0, tipsIndex * tipsImgH, tipsImgW, tipsImgH, 0, 5, 55, 65537);
		loadTime++;

		// Wraps the frame counter before it gets large; the dot pattern only depends on loadTime %
		// 4.
		if (loadTime > 99999999) {
			loadTime = 0;
		}
    }

    /**
     * Creates the loader thread without starting it, then loads every image and builds the buttons
     * from them, so the images must exist before the buttons are constructed.
     */
    @Override
    public void loadRes() {
    	loadThread = new Thread(this);
    	System.out.println("loadShop");
    	loading = GlTools.createImage("Public/Loading.png");
		loadPoint = GlTools.createImage("Public/LoadPoint.png");
		loadimg = GlTools.createImage("MainMenu/MenuGround.png");
		loadTips = GlTools.createImage("Help/Help2.png");
        successBlock = GlTools.createImage("ChooseGun/SuccessBlock.png");
        buySuccess = GlTools.createImage("ChooseGun/BuySuccess.png");
        bigBlock = GlTools.createImage("MainGame/Ui/Result/ResultBlock.png");
        gunImg = GlTools.createImage("Shop/Gun.png");
        light = GlTools.createImage("Shop/Light.png");
        jewelBlock = GlTools.createImage("Shop/JewelBlock.png");
        goldButton = GlTools.createImage("Shop/GoldButton.png");
        goldButton2 = GlTools.createImage("Shop/GoldButton2.png");
        closeImg = GlTools.createImage("Shop/Close.png");
        goldImg = GlTools.createImage("Shop/Gold.png");
        for (int i = 0; i < jewelImg.length; i++) {
            jewelImg[i] = GlTools.createImage("Shop/Jewel" + String.valueOf(i) + ".png");
        }
        smallBlock = GlTools.createImage("Shop/SmallBlock.png");
        cancelImg = GlTools.createImage("Shop/Cancel.png");
        confirmImg = GlTools.createImage("Shop/Confirm.png");
        for (int i = 0; i < buyStr.length; i++) {
            buyStr[i] = GlTools.createImage("Shop/BuyStr" + String.valueOf(i) + ".png");
        }
        goldNumImg = GlTools.createImage("ChooseGun/GoldNum.png");
        // The two close buttons share closeImg: one sits on the main panel and one on the small
        // dialog.
        button_close = new Button(closeImg, 685, 75, 65552);
        button_close2 = new Button(closeImg, 576, 128, 65552);
        button_gold = new Button(goldButton, 560, 370, 65552);
        button_jewel[0] = new Button(jewelImg[0], 220, 157, 65552);
        button_jewel[1] = new Button(jewelImg[1], 340, 157, 65552);
        button_jewel[2] = new Button(jewelImg[2], 460, 157, 65552);
        button_jewel[3] = new Button(jewelImg[3], 580, 157, 65552);
        button_confirm = new Button(confirmImg, 300, 320, 65552);
        button_cancel = new Button(cancelImg, 500, 320, 65552);
    }

    /**
     * Destroys each image and nulls its field, so the screen must run loadRes again before it can
     * paint. The thread is interrupted to end run's loop.
     */
    @Override
    public void releaseRes() {
        successBlock.destroy();
        successBlock = null;
        buySuccess.destroy();
        buySuccess = null;
        bigBlock.destroy();
        bigBlock = null;
        gunImg.destroy();
        gunImg = null;
        closeImg.destroy();
        closeImg = null;
        goldImg.destroy();
        goldImg = null;
        for (int i = 0; i < jewelImg.length; i++) {
            jewelImg[i].destroy();
            jewelImg[i] = null;
        }
        jewelImg = null;
        smallBlock.destroy();
        smallBlock = null;
        cancelImg.destroy();
        cancelImg = null;
        confirmImg.destroy();
        confirmImg = null;
        light.destroy();
        light = null;
        jewelBlock.destroy();
        jewelBlock = null;
        goldButton.destroy();
        goldButton = null;
        goldButton2.destroy();
        goldButton2 = null;
        for (int i = 0; i < buyStr.length; i++) {
            buyStr[i].destroy();
            buyStr[i] = null;
        }
        buyStr = null;
        goldNumImg.destroy();
        goldNumImg = null;
        button_close.destroy();
        button_close = null;
        button_close2.destroy();
        button_close2 = null;
        
        
        // Ends the loading thread, whose loop runs until it is interrupted.
        loadThread.interrupt();
        loading.destroy();
		loading = null;
		loadimg.destroy();
		loadimg = null;
		loadPoint.destroy();
		loadPoint = null;
		loadTips.destroy();
		loadTips = null;
    }
    
    
    /**
     * Created in loadRes and started by startThreadLoading, which can only be called once per
     * thread.
     */
    private Thread loadThread;
	private int	m_nFPS	= 20;
	/**
	 * Depends on m_nFPS being initialised first: 1000 / 20 = 50 ms. Declared in the other order,
	 * m_nFPS would still be 0 here and this would divide by zero.
	 */
	private int	m_nIntervalFPS	= 1000 / m_nFPS;
	/**
	 * Paces itself at about one pass every 50 ms until an interrupt makes sleep throw, which the
	 * catch prints before the thread ends.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				long now = System.currentTimeMillis();
				// now and the second time read are taken back to back, so sleepTime comes out
				// close to the full 50 ms each pass.
				long sleepTime = m_nIntervalFPS + now - System.currentTimeMillis();
				if (sleepTime > 0) {
					Thread.sleep(sleepTime);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs loadRes to have created loadThread.
	 */
	public void startThreadLoading() {
		loadThread.start();
	}


	/**
	 * Asks the screen manager to refresh the current screen.
	 */
	private void loading() {
		MainActivity.getScrMgr().forceRefresh();
	}
	
   
   /**
    * Payment result callback: idx is the pay index that setBuy sent, but the reward amount comes
    * from curBuyIndex, so curBuyIndex must not change between the request and this call. A failed
    * result does nothing.
    */
   @Override
	public void paySuccess(boolean isSuccess, int idx) {
		if(isSuccess){
			switch(idx)
	        {
	            case 1:
             		System.out.println("购买技能点");         
             		// Index 1 maps to pay index 1, adding REWARD_SHOP[1] = 6 gems, then saves.
             		Data.gem+=REWARD_SHOP[curBuyIndex];
             		Data.saveData();
             		AudioTools.playSound("Sound/Buy.mp3", 0);
             		setBuySuccess();
	                break;
	            case 2:
	                System.out.println("购买专精点");         
	                Data.gem+=REWARD_SHOP[curBuyIndex];
	                Data.saveData();
	                AudioTools.playSound("Sound/Buy.mp3", 0);
             		setBuySuccess();
	                break;
	            case 3:
	                System.out.println("购买持枪证");          
	                Data.gem+=REWARD_SHOP[curBuyIndex];
	                Data.saveData();
	                AudioTools.playSound("Sound/Buy.mp3", 0);
             		setBuySuccess();
	                break;
	            case 4:
	                System.out.println("购买大礼包");         
	                // Pay index 4 comes from curBuyIndex 0, so these three additions give 3 × 10 =
	                // 30 gems.
	                Data.gem+=REWARD_SHOP[curBuyIndex];
	                Data.gem+=REWARD_SHOP[curBuyIndex];
	                Data.gem+=REWARD_SHOP[curBuyIndex];
	                Data.saveData();
	                AudioTools.playSound("Sound/Buy.mp3", 0);
             		setBuySuccess();
	                break;
	            case 5:
	                System.out.println("购买黄金双管");        
	                // The golden gun is the last slot of Data.curGunState; it is set to 1 and
	                // saved, and no gems are added.
	                Data.curGunState[Data.curGunState.length - 1]=1;
	                Data.saveData();
	                AudioTools.playSound("Sound/Buy.mp3", 0);
             		setBuySuccess();
	                break;
	        }
		}
	}
}
