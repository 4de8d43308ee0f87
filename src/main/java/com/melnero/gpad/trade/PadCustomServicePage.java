/*
 * Shows a customer-service screen with a collapsible tree menu on the left and a content pane on
 * the right. init builds the layout, parses the tree_menu_custom_service.xml asset into
 * TreeElement nodes, and binds the visible nodes to the list. When a leaf is chosen, its content
 * goes to the right pane: a text view if the node has no url, or a WebView with a progress bar
 * above it if it does. The pane reuses one WebView, one TextView and one ProgressCtrl, and swaps
 * them in and out for each selection. The first visible entry is shown once init finishes.
 */
package com.melnero.gpad.trade;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.UtilDeviceInfo;
import com.melnero.gpad.adapter.TreeViewAdapter;
import com.melnero.gpad.ui.component.FrameNormalPad;
import com.melnero.gpad.ui.component.ProgressCtrl;
import com.melnero.gpad.ui.component.TreeElement;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.wml.Tools;
import com.norvabex.gpad.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PadCustomServicePage extends TradeBaseActivity {

    private static final String TAG = "PadCustomServicePage";

    /**
     * Toggles the tree menu container; its background image tells whether the menu is open or
     * closed.
     */
    protected ImageButton mTreeMenuSwitchButton;
    protected RelativeLayout mTreeMenuContainer;
    protected ListView mListTreeMenu;
    protected TreeViewAdapter mTreeViewAdapter;
    protected RelativeLayout mainContainer;
    protected LinearLayout rightViewContainer;
    protected FrameLayout mTalbeFrameLayout;
    /**
     * Entries the adapter actually lists: every level-0 node plus deeper nodes whose
     * checkExpendedStatue() is true. Adapter positions index into this list.
     */
    protected ArrayList<TreeElement> mTreeMenuCount = new ArrayList<TreeElement>();
    /**
     * Every node below level 0, whether or not it is currently listed.
     */
    protected ArrayList<TreeElement> mTreeMenuContents = new ArrayList<TreeElement>();

    /**
     * Single instances that are detached from and re-attached to rightViewContainer on each
     * selection, never recreated.
     */
    private WebView mWeb;
    private TextView mTextContent;
    private ProgressCtrl progressCtrl;


    @Override
    public void init() {
        super.init();
        enableTouchToFinish(false);
        screenId = 3111;
        frameView = new FrameNormalPad(this, screenId);
        frameView.setTitleLeftButtonInTurnClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PadCustomServicePage.this.finish();
            }
        });
        frameView.setTitleRightButtonInUnTurnClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                symbolSearchPopupWindow.showSearchWindow();
            }
        });

        mTalbeFrameLayout = frameView.getMainPartThree();

        mainContainer = (RelativeLayout) UiDisplayUtil.getLayoutView(R.layout.table_pad_layout, this);
        // Height is the full screen height minus the main menu background, the title bar and the
        // flash view, so the container fills exactly the space left below them.
        mainContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight() - frameView.getFlashViewHeight()));

        rightViewContainer = (LinearLayout) mainContainer.findViewById(R.id.table_pad_list_layout);
        rightViewContainer.setOrientation(LinearLayout.VERTICAL);

        mTreeMenuContainer = (RelativeLayout) mainContainer.findViewById(R.id.table_pad_tree_layout_out);
        mListTreeMenu = (ListView) mainContainer.findViewById(R.id.table_pad_tree_menu);
        // Same height as the container less twice the tree_menu_padding dimension;
        // onConfigurationChanged repeats this calculation.
        mListTreeMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()
                - frameView.getFlashViewHeight() - Util.getDimenInt(this, R.dimen.tree_menu_padding) * 2));
        mWeb = new WebView(this);
        progressCtrl = new ProgressCtrl(this, new Rectangle(0, 0, Globe.fullScreenWidth, Util
                .getDimenInt(this, R.dimen.progress_ctrl_height)));
        mTextContent = new TextView(this);
        mTextContent.setTextSize(Util.getDimenInt(this, R.dimen.font_large));
        // Phone numbers in plain-text content become tappable links.
        mTextContent.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        // The WebView must be configured before any content is loaded into it.
        initWebView();


        // The tree must be parsed before the adapter is built, because the adapter is handed
        // mTreeMenuCount.
        initTreeMenuContent();
        mTreeViewAdapter = new TreeViewAdapter(this, R.layout.tree_menu_layout, mTreeMenuCount);

        mListTreeMenu.setAdapter(mTreeViewAdapter);
        mListTreeMenu.setOnItemClickListener(new MenuItemClickListener());

        // Set to GONE here so that the toggle below flips it to VISIBLE: the menu starts open and
        // the button shows tree_in_btn.
        mTreeMenuContainer.setVisibility(View.GONE);
        mTalbeFrameLayout.addView(mainContainer);


        mTreeMenuSwitchButton = (ImageButton) mainContainer.findViewById(R.id.table_pad_treemenu_switch);
        mTreeMenuSwitchButton.setOnClickListener(new TreeSwitchButtonClickListener());

        updateTreeMenuSwitchButton();

        // This needs at least one top-level entry, because get(0) on an empty mTreeMenuCount
        // throws IndexOutOfBoundsException.
        displayDefaultContent();
    }

    /**
     * Selects position 0, the first listed entry. Nothing is shown if that entry has children.
     */
    private void displayDefaultContent() {
        onTreeMenuItemSelected(0);
    }


    private void initWebView() {
        Util.setWebViewAutoZoomDensity(mWeb);
        mWeb.setBackgroundColor(Color.BLACK);
        mWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWeb.clearCache(true);
        mWeb.clearHistory();
        mWeb.getSettings().setBuiltInZoomControls(true);
        mWeb.getSettings().setSupportZoom(true);
        // JavaScript stays off on Samsung devices for screen 6001
        if (!(UtilDeviceInfo.isSamsungDevice() && (screenId == 6001))) {
            mWeb.getSettings().setJavaScriptEnabled(true);
        }
        // Keeps link clicks inside this WebView: shouldOverrideUrlLoading loads the url itself and
        // returns true, so the system does not hand the link to another app.
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String baseUrl = view.getOriginalUrl();
                Tools.GetURLBase(baseUrl);


                PadCustomServicePage.this.mWeb.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MyLog.LogI("start ");
                progressCtrl.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                MyLog.LogI("end ");
                progressCtrl.end();
            }
        });
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MyLog.LogI("Brow web progress= " + newProgress);
                progressCtrl.setProgress(newProgress);
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the container and menu heights from the current Globe screen values after a
        // rotation or other configuration change. Existing layout params are changed in place, and
        // new ones are created only when none are set.
        if (mainContainer != null) {
            ViewGroup.LayoutParams layoutParams = mainContainer.getLayoutParams();
            if (layoutParams == null) {
                mainContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight() - frameView.getFlashViewHeight()));
            } else {
                layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
                layoutParams.height = Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()
                        - frameView.getFlashViewHeight();
            }
        }

        mListTreeMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()
                - frameView.getFlashViewHeight() - Util.getDimenInt(this, R.dimen.tree_menu_padding) * 2));

    }


    private void initTreeMenuContent() {

        // The name is an asset path; getAssets().open resolves it relative to the assets root.
        buildMenuTreeByConfig("tree_menu_custom_service.xml");

    }

    /**
     * Builds both menu lists in one pass over an XML asset. The root element has depth 1, so its
     * children get level 0 and the root itself gets -1; the root is then dropped by the level
     * filter at the end. Only the first attribute of a tag is read: expanded="1", url or content.
     * Any parse or IO error is printed and stops parsing, leaving whatever was already added to
     * the lists.
     */
    protected void buildMenuTreeByConfig(String filename) {
        XmlPullParserFactory xmlPullParserFactory = null;
        XmlPullParser xmlPullParser = null;
        InputStream is;
        try {
            xmlPullParserFactory = XmlPullParserFactory.newInstance();
            xmlPullParserFactory.setNamespaceAware(true);
            xmlPullParser = xmlPullParserFactory.newPullParser();
            is = getAssets().open(filename);
            xmlPullParser.setInput(is, "UTF-8");
            TreeElement currParent = null;
            TreeElement currNode = null;
            int event = xmlPullParser.getEventType();
            LinkedList<TreeElement> tree = new LinkedList<TreeElement>();
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Each start tag becomes a node whose parent is the most recent node that
                        // was found to have a child element.
                        currNode = new TreeElement(xmlPullParser.getName(), currParent);
                        currNode.setLevel(xmlPullParser.getDepth() - 2);
                        if (xmlPullParser.getAttributeCount() > 0) {
                            if (xmlPullParser.getAttributeName(0).equals("expanded")) {
                                if (xmlPullParser.getAttributeValue(0).equals("1")) {
                                    currNode.setExpanded(true);
                                }
                            } else if (xmlPullParser.getAttributeName(0).equals("url")) {
                                currNode.setUrl(xmlPullParser.getAttributeValue(0));
                            } else if (xmlPullParser.getAttributeName(0).equals("content")) {
                                currNode.setContent(xmlPullParser.getAttributeValue(0));
                            }
                        }

                        // the event read by nextTag() is handled in the next pass
                        event = xmlPullParser.nextTag();
                        if (event == XmlPullParser.START_TAG) {
                            currNode.setDirectParent(currParent);
                            // A node with a child becomes the parent for the nodes created after
                            // it.
                            currParent = currNode;
                            currNode.setMhasChild(true);
                            currNode.setMhasParent(currNode.getLevel() > 0);
                            tree.add(currNode);

                        } else {
                            currNode.setMhasChild(false);
                            currNode.setMhasParent(currNode.getLevel() > 0);
                            currNode.setDirectParent(currParent);
                            tree.add(currNode);
                        }

                        // continue skips the next() at the bottom, so the tag that nextTag already
                        // read is handled by the switch on the next pass and is not skipped.
                        continue;
                    default:
                        break;
                }
                // Only reached for events other than START_TAG, for example END_TAG and text,
                // which just advance the parser.
                event = xmlPullParser.next();
            }
            Iterator<TreeElement> iterator = tree.iterator();
            TreeElement treeElement;
            while (iterator.hasNext()) {
                treeElement = iterator.next();
                // Nodes with a level below 0, meaning only the root, match neither branch and are
                // left out of both lists.
                if (treeElement.getLevel() == 0) {
                    mTreeMenuCount.add(treeElement);
                } else if (treeElement.getLevel() > 0) {
                    // A deeper node is listed only when checkExpendedStatue() is true, and it is
                    // then marked expanded as well; it is kept in mTreeMenuContents either way.
                    if (treeElement.checkExpendedStatue()) {
                        treeElement.setExpanded(true);
                        mTreeMenuCount.add(treeElement);
                    }
                    mTreeMenuContents.add(treeElement);
                }
            }
            if (is != null) {
                is.close();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the menu between VISIBLE and GONE, then sets the button image to match the new state:
     * tree_out_btn when hidden, tree_in_btn when shown. Any other visibility, such as INVISIBLE,
     * is left unchanged.
     */
    private void updateTreeMenuSwitchButton() {
        if (mTreeMenuContainer.getVisibility() == View.GONE) {
            mTreeMenuContainer.setVisibility(View.VISIBLE);
        } else if (mTreeMenuContainer.getVisibility() == View.VISIBLE) {
            mTreeMenuContainer.setVisibility(View.GONE);
        }

        if (mTreeMenuSwitchButton != null) {
            if (mTreeMenuContainer.getVisibility() == View.GONE) {
                mTreeMenuSwitchButton.setBackgroundResource(R.drawable.tree_out_btn);
            } else if (mTreeMenuContainer.getVisibility() == View.VISIBLE) {
                mTreeMenuSwitchButton.setBackgroundResource(R.drawable.tree_in_btn);
            }
        }
    }


    @Override
    public void update() {
        super.update();
        if (mTreeMenuContainer != null) {
            mTreeMenuContainer.invalidate();
        }
    }

    class TreeSwitchButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            updateTreeMenuSwitchButton();
        }

    }

    public void showTextContent(String content) {
        // removeAllViews comes first because a View can have only one parent, and adding the
        // reused mTextContent or mWeb while it is still attached would throw
        // IllegalStateException.
        rightViewContainer.removeAllViews();
        rightViewContainer.addView(mTextContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        mTextContent.setText(content);
    }

    protected void showWebViewContent(String newUrl) {
        rightViewContainer.removeAllViews();

        // Added before the WebView, so the progress bar sits on top in the vertical container.
        rightViewContainer.addView(progressCtrl);
        rightViewContainer.addView(mWeb, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        mWeb.loadUrl(newUrl);
    }

    /**
     * Position indexes the visible list mTreeMenuCount. Nodes with children do nothing here. A
     * leaf with a null or empty url shows its content attribute as text; any other url is loaded
     * in the WebView.
     */
    protected void onTreeMenuItemSelected(int position) {
        TreeElement clickedItem = mTreeMenuCount.get(position);
        if (!clickedItem.isMhasChild()) {
            String newUrl = clickedItem.getUrl();
            if (newUrl == null || newUrl.equals("")) {
                showTextContent(clickedItem.getContent());
            } else {
                showWebViewContent(newUrl);
            }
        }
    }

    class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onTreeMenuItemSelected(position);
        }

    }

}
