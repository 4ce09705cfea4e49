/*
 * Home screen of the app: it shows the saved country, city and Qibla bearing, today's date and
 * weekday, banner and native ads, and tiles that open the other screens. The current selection
 * lives in SharedPreferences, and each key has its own preferences file. onCreate and onRestart
 * read that selection through two PrayerTimeReader instances: one opens a data file named after
 * the saved country code and supplies the bearing, and the other opens a fixed file and supplies
 * the country and city names. The resolved names and bearing are written back to preferences.
 * Every tile tap first offers a loaded AdMob interstitial, and the back key opens a custom exit
 * dialog.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.VideoAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rebus.permissionutils.AskAgainCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.SmartCallback;

/**
 * Handles every tap on the tiles and icons through onClick. It also implements
 * OnItemClickListener, whose onItemClick opens a store page for an entry in PACKAGE_NAME.
 */
public class SecondActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView qiblaDegree, cityna, country, Current_Date_Day, dayname, qibladirection, islamicplace,
            prayertimes, placenames;
    private RelativeLayout layoutQibla, layoutPrayerTimes, layoutMosqueFinder,
            layoutQuiz;
    private ImageView cityNames, countryNames,
            moreApps, shareApp, rateapp;
    /**
     * Saved list positions: city indexes the city list of the selected country, and Country
     * indexes the list returned by getCountriesName.
     */
    private int city, Country;
    /**
     * reader is built on the file for the saved country code and supplies the Qibla bearing;
     * reader1 is built on CountryCityfile and supplies the country and city names.
     */
    private PrayerTimeReader reader, reader1;
    private String FileName;
    /**
     * Name of the fixed data file that reader1 opens; unlike FileName it never changes.
     */
    private String CountryCityfile = "000.PTD";
    private ArrayList<BookData> Contry_name;
    private ArrayList<String> City_name;
    Boolean IsItempurchase = false;

    AppLocationService appLocationService;
    /**
     * Store package ids that the item-click handlers look up by grid position, so each array must
     * have at least as many entries as its grid has items.
     */
    private static String[] PACKAGE_NAME;
    private static String[] PACKAGE_NAME2;

    private InterstitialAd interstitialAdFacebook;
    private com.google.android.gms.ads.InterstitialAd interstitialAdMob;
    private AdView bannerAdMob;
    private NativeExpressAdView nativeExpressAdMob;
    private VideoController mVideoController;

    private NativeAd nativeAdFacebook;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;

    private GridviewAdapter mAdapter;

    /**
     * Labels and drawable ids that prepareList2 fills in the same order; GridviewAdapter gets both
     * lists, so entry i of one goes with entry i of the other.
     */
    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;

    /**
     * Builds the screen in a fixed order: ads, then the permission request, then preference flags,
     * then the readers, then the views. The Set_ methods run last because they need both readers
     * and all the TextViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Initializes the Mobile Ads SDK with the app id before any of the AdMob views or requests
        // below are used.
        MobileAds.initialize(this, getResources().getString(R.string.admob_ap_id));
        showBannerAdMob();
        showInterstitialAdMob();
        showNativeExpressAdMob();
        showNativeAdFaceBook();
        showHeyzApAds();

        PACKAGE_NAME = new String[]{
                "com.syrorel.mobiapps.islamic.ramadhan.alerts.dua.calander",
                "com.akmact.caller.name.sms.speaker",
                "com.akmact.gps.route.finder.map.tracker",
                "com.akmact.voice.changer.girl.boy",
                "com.akmact.fake.call.friends",
                "com.akmact.flashlight.alert.call.sms",};

        PACKAGE_NAME2 = new String[]{
                "com.syrorel.mobiapps.girl.voice.changer",
                "com.tech.myq.islamic.hijri.calendar",
                "com.syrorel.mobiapps.voice.changer",
                "com.technorioidmobiapps.stallite.internet.finder.wifi",};

        // Asks for WRITE_EXTERNAL_STORAGE under request key 2100. The same key comes back through
        // onRequestPermissionsResult, where PermissionManager.handleResult matches it. If the user
        // denied it before, askAgainCallback shows showDialog so the user can choose whether to be
        // asked again; the result callback ignores the outcome.
        PermissionManager.with(this)
                .key(2100)
                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
                .askAgain(true)
                .askAgainCallback(new AskAgainCallback() {
                    @Override
                    public void showRequestPermission(final UserResponse response) {
                        SecondActivity.this.showDialog(response);
                    }
                })
                .callback(new SmartCallback() {
                    @Override
                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                    }
                }).ask();
        // Stores a true flag under the given key, in a preferences file of the same name, before
        // the readers are created.
        SaveTime_Reader_Loaded_State("time_reader_Activity_State", true);

        // Builds the data file name from the saved country code plus ".PTD". When nothing is
        // saved, LoadPrefCountryCode returns its default code, so a file name is always produced.
        FileName = LoadPrefCountryCode("Country_Code");
        FileName = FileName + ".PTD";
        reader = new PrayerTimeReader(SecondActivity.this, FileName);
        reader1 = new PrayerTimeReader(SecondActivity.this, CountryCityfile);

        // Saves the start flag into the file "Start_Acivity_Prefs". That file name differs from
        // the key string passed in, and SavePrefStartAcitity always uses its own fixed file name.
        SavePrefStartAcitity("Start_Activity_Prefs", true);
        Typeface.createFromAsset(getAssets(), "Digital_Regular.ttf");
        Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // Only the light and medium typefaces are kept in variables; the views below use just
        // these two.
        Typeface Rl = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        Typeface Rm = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        DigitalClock dc = findViewById(R.id.fragment_clock_digital);
        dc.setTypeface(Rl);

        layoutQibla = findViewById(R.id.layoutQibla);
        layoutPrayerTimes = findViewById(R.id.layoutPrayerTimes);
        layoutMosqueFinder = findViewById(R.id.layoutMosqueFinder);
        layoutQuiz = findViewById(R.id.layoutQuiz);
        qiblaDegree = findViewById(R.id.qiblaDegree);
        cityna = findViewById(R.id.cityna);
        islamicplace = findViewById(R.id.islamicplace);
        Current_Date_Day = findViewById(R.id.Current_Date_Day);
        country = findViewById(R.id.country);
        dayname = findViewById(R.id.dayname);

        qibladirection = findViewById(R.id.qibladirection);
        prayertimes = findViewById(R.id.prayertimes);
        placenames = findViewById(R.id.placenames);

        country.setTypeface(Rm);
        cityna.setTypeface(Rl);
        qibladirection.setText(getString(R.string.qibladirection));
        qiblaDegree.setText(getString(R.string.qibladegree));
        prayertimes.setText(getString(R.string.prayertimes));
        islamicplace.setText(getString(R.string.islamicplace));
        placenames.setText(getString(R.string.placenames));

        qibladirection.setTypeface(Rm);
        qiblaDegree.setTypeface(Rl);
        islamicplace.setTypeface(Rm);
        prayertimes.setTypeface(Rm);
        Current_Date_Day.setTypeface(Rl);
        dayname.setTypeface(Rl);
        placenames.setTypeface(Rl);

        countryNames = findViewById(R.id.countryNames);
        cityNames = findViewById(R.id.cityNames);
        moreApps = findViewById(R.id.moreApps);
        shareApp = findViewById(R.id.shareApp);
        rateapp = findViewById(R.id.rateapp);

        // The same onClick handles all nine views, and it tells them apart by view id.
        layoutQibla.setOnClickListener(this);
        layoutPrayerTimes.setOnClickListener(this);
        layoutQuiz.setOnClickListener(this);
        countryNames.setOnClickListener(this);
        cityNames.setOnClickListener(this);
        moreApps.setOnClickListener(this);
        shareApp.setOnClickListener(this);
        rateapp.setOnClickListener(this);
        layoutMosqueFinder.setOnClickListener(this);

        // These calls read the preferences and readers set up above and fill the header views.
        // Set_Qibla_Direction needs reader; the name setters need reader1.
        Set_Qibla_Direction();
        Set_Country_Name();
        Set_City_Name();
        Set_Current_Time_DaY();
    }

    /**
     * Creates and loads one interstitial that all four tile taps share. The listener loads a new
     * ad each time one is closed, so a later tap can show an ad again.
     */
    private void showInterstitialAdMob() {
        interstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAdMob.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        interstitialAdMob.loadAd(new AdRequest.Builder().build());
        interstitialAdMob.setAdListener(new AdListener() {
            public void onAdClosed() {
                interstitialAdMob.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Loads the banner that the layout declares under R.id.adView; no listener is attached, so
     * load failures are not handled.
     */
    private void showBannerAdMob() {
        bannerAdMob = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdMob.loadAd(adRequest);
    }

    /**
     * Sets up the native express ad with muted video. The video controller callbacks and the load
     * listener only write log lines; they do not change anything on screen.
     */
    private void showNativeExpressAdMob() {
        nativeExpressAdMob = findViewById(R.id.adView1);
        nativeExpressAdMob.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());
        mVideoController = nativeExpressAdMob.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                Log.d("LOG_TAG", "Video playback is finished.");
                super.onVideoEnd();
            }
        });
        nativeExpressAdMob.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("", "Received an ad that contains a video asset.");
                } else {
                    Log.d("", "Received an ad that does not contain a video asset.");
                }
            }
        });
        nativeExpressAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requests a Facebook native ad; the views for it are built only in onAdLoaded. An error
     * leaves the container empty because onError does nothing.
     */
    private void showNativeAdFaceBook() {
        nativeAdFacebook = new NativeAd(this, getResources().getString(R.string.facebook_native_id));
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Detaches any earlier view registration before the ad is bound to newly inflated
                // views.
                if (nativeAdFacebook != null) {
                    nativeAdFacebook.unregisterView();
                }
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(SecondActivity.this);
                // Inflates the ad layout with attachToRoot false and then adds it by hand. Each
                // successful load therefore appends another child to nativeAdContainer.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                nativeAdBody.setText(nativeAdFacebook.getAdBody());
                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAdFacebook);
                // The AdChoices icon goes into its own container in the activity layout, not into
                // the inflated ad view.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SecondActivity.this, nativeAdFacebook, true);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Registers the whole container for impressions, but makes only the title and the
                // call-to-action button clickable.
                nativeAdFacebook.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAdFacebook.loadAd();
    }

    /**
     * Starts Heyzap with the publisher id and requests an interstitial and a video. Each one is
     * displayed here only if isAvailable reports it ready at this moment, and the video is checked
     * first.
     */
    private void showHeyzApAds() {
        HeyzapAds.start(getResources().getString(R.string.heyzapads_publisher_id), this);
        com.heyzap.sdk.ads.InterstitialAd.fetch();
        VideoAd.fetch();
        if (VideoAd.isAvailable()) {
            VideoAd.display(this);
        }
        if (com.heyzap.sdk.ads.InterstitialAd.isAvailable()) {
            com.heyzap.sdk.ads.InterstitialAd.display(this);
        }
    }

    /**
     * Releases the Facebook native ad when the activity ends; the AdMob objects are not released
     * here.
     */
    @Override
    protected void onDestroy() {
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        super.onDestroy();
    }

    /**
     * Replaces the default back action: the activity does not finish here, it opens
     * showCustomDialog instead.
     */
    @Override
    public void onBackPressed() {
        showCustomDialog();
    }

    /**
     * Writes the date as day and short month (pattern "dd MMM") plus the year into
     * Current_Date_Day, with " | " after it, and puts the localized weekday name in dayname. The
     * time comes from the default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private void Set_Current_Time_DaY() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM");
        long time = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        cal.setTimeInMillis(time);
        String currentDayAndMonth = sdf1.format(cal.getTime());
        final String sundayName = getString(R.string.sunday);
        final String mondayName = getString(R.string.monday);
        final String tuesdayName = getString(R.string.tuesday);
        final String wednesdayName = getString(R.string.wednesday);
        final String thursdayName = getString(R.string.thursday);
        final String fridayName = getString(R.string.friday);
        final String saturdayName = getString(R.string.saturday);
        String[] weekDays = {sundayName, mondayName, tuesdayName, wednesdayName, thursdayName, fridayName, saturdayName};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why weekDays must start
        // with Sunday. For a Wednesday the value is 4, the index is 3, and the result is
        // wednesdayName.
        String day = weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
        int year = cal.get(Calendar.YEAR);
        Current_Date_Day.setText(currentDayAndMonth + " " + year + " | ");
        dayname.setText(day);
    }

    /**
     * Runs when the user comes back from another screen. It re-reads the saved country code and
     * makes a new reader, so a different country file takes effect. reader1 is kept because its
     * file never changes. The date is not refreshed here.
     */
    @Override
    protected void onRestart() {
        FileName = LoadPrefCountryCode("Country_Code");
        FileName = FileName + ".PTD";
        reader = new PrayerTimeReader(this, FileName);
        Set_Country_Name();
        Set_City_Name();
        Set_Qibla_Direction();
        super.onRestart();
    }

    /**
     * Looks up the bearing for the saved city position in the current country's reader, shows it
     * with a degree sign, and saves it under "Qibla_Direction".
     */
    private void Set_Qibla_Direction() {
        char degreeSign = '\u00B0';
        city = LoadPrefCityPosition("City_Position");
        // The cast to int drops the fraction toward zero, so a bearing of 135.8 is shown and
        // stored as 135.
        int qible = (int) reader.Qibla_Direction_City(city);
        final String qiblaDegreeText = getString(R.string.qibladegree);
        qiblaDegree.setText(String.valueOf(qible) + degreeSign + " " + qiblaDegreeText);
        Qibla_Direction_for_City("Qibla_Direction", qible);
    }

    /**
     * Each Save helper works the same way: it clears its own preferences file, writes one key and
     * commits it synchronously. Each file therefore holds only the latest value.
     */
    private void SaveTime_Reader_Loaded_State(String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("time_reader_Activity_State", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns the saved country code, or the default "081" when none has been stored yet.
     */
    private String LoadPrefCountryCode(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("Country_Code", MODE_PRIVATE);
        String status = sharedPreferences.getString(key, "081");
        return status;
    }

    /**
     * Reads the saved country position and looks it up in the country list. A position outside the
     * list makes get throw.
     */
    private void Set_Country_Name() {
        Contry_name = reader1.getCountriesName();
        Country = LoadPrefCountryPosition("Country_Position");
        String countryName = Contry_name.get(Country).BookName;
        // Drops the last character of the stored name before showing and saving it. A name of
        // length 0 would make substring throw.
        countryName = countryName.substring(0, countryName.length() - 1);
        SavePrefCountryName("Country_Name", countryName);
        country.setText(countryName);
    }

    /**
     * Reads the country position again on its own, so it works even when Set_Country_Name has not
     * run. The city position must fit inside the city list of that country, and the same
     * trailing-character rule applies.
     */
    private void Set_City_Name() {
        Country = LoadPrefCountryPosition("Country_Position");
        City_name = reader1.getCitiesName(Country);
        city = LoadPrefCityPosition("City_Position");
        String cityName = City_name.get(city);
        cityName = cityName.substring(0, cityName.length() - 1);
        SavePrefCityName("City_Name", cityName);
        cityna.setText(cityName);
    }

    /**
     * Returns the saved city position, defaulting to 74. The default is only valid against the
     * city list of the default country position.
     */
    private int LoadPrefCityPosition(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("City_Position", MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 74);
        return status;
    }

    /**
     * Returns the saved country position, defaulting to 80. That index must exist in the list from
     * getCountriesName.
     */
    private int LoadPrefCountryPosition(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("Country_Position", MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 80);
        return status;
    }

    private void SavePrefCountryName(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("Country_Name", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString(key, value);
        editor.commit();
    }

    private void SavePrefCityName(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("City_Name", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Stores the rounded bearing as an int in the "Qibla_Direction" file; the previous value is
     * cleared first.
     */
    private void Qibla_Direction_for_City(String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences("Qibla_Direction", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putInt(key, value);
        editor.commit();
    }

    private void SavePrefStartAcitity(String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("Start_Acivity_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The four tile cases share one pattern: if the shared interstitial is loaded, the tap only
     * shows the ad; if not, the tap opens the target and sets a listener that reloads the ad after
     * it is closed. The last four cases open screens or the store with no ad.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutQibla:
                // When an ad is shown here, CompassActivity is not started on this tap.
                if (interstitialAdMob.isLoaded()) {
                    interstitialAdMob.show();
                } else {
                    Intent intent = new Intent(SecondActivity.this, CompassActivity.class);
                    startActivity(intent);
                    interstitialAdMob.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            interstitialAdMob.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
                break;
            case R.id.layoutPrayerTimes:
                if (interstitialAdMob.isLoaded()) {
                    interstitialAdMob.show();
                } else {
                    Intent intent1 = new Intent(SecondActivity.this, TimeReader.class);
                    startActivity(intent1);
                    interstitialAdMob.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            interstitialAdMob.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
                break;
            case R.id.layoutMosqueFinder:
                if (interstitialAdMob.isLoaded()) {
                    interstitialAdMob.show();
                } else {
                    // The geo URI with 0,0 and a query of "Mosque" is handled by the Maps app,
                    // because setPackage restricts the intent to it. No ActivityNotFoundException
                    // handling surrounds this startActivity.
                    Uri gmmIntentUri1 = Uri.parse("geo:0,0?q=Mosque");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri1);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                    interstitialAdMob.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            interstitialAdMob.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
                break;
            case R.id.layoutQuiz:
                if (interstitialAdMob.isLoaded()) {
                    interstitialAdMob.show();
                } else {
                    Intent intent2 = new Intent(SecondActivity.this, SoccerQuizGame.class);
                    startActivity(intent2);
                    interstitialAdMob.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            interstitialAdMob.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
                break;
            // Both selector screens get the extra "Country_List" with the value 1 and start
            // without waiting for a result. Any new choice is picked up in onRestart.
            case R.id.cityNames:
                Intent intent4 = new Intent(SecondActivity.this, CityName.class);
                intent4.putExtra("Country_List", 1);
                startActivity(intent4);
                break;
            case R.id.countryNames:
                Intent intent3 = new Intent(SecondActivity.this, CountryName.class);
                intent3.putExtra("Country_List", 1);
                startActivity(intent3);
                break;
            // Tries the store app's market: scheme first and catches ActivityNotFoundException to
            // fall back to the web address. The rate case below works the same way.
            case R.id.moreApps:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Sample+Studio")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:Sample+Studio")));
                }
                break;
            case R.id.shareApp:
                // Sends a plain-text share that includes a store link built from this app's own
                // package name, always through a chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Islamic Apps ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Qibla Direction Compass App: https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share \nQibla Direction Compass"));
                break;
            case R.id.rateapp:
                // Without a store app the web page opens instead, as for more apps.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.syrorel.mobiapps.compass.islamic.qibla.direction")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.syrorel.mobiapps.compass.islamic.qibla.direction")));
                }
                break;
        }
    }

    /**
     * Builds an alert about a disabled provider. The negative button runs a Maps search for
     * mosques, and the positive button opens the system location settings.
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SecondActivity.this);
        alertDialog.setTitle(provider + " SETTINGS");
        alertDialog.setMessage(provider + " is not enabled! Do you Want to go to settings menu?");
        alertDialog.setNegativeButton("Near Mosques!!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=Mosque");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * Exit dialog shown on back press. It has no title, cannot be closed by touching outside, and
     * uses a transparent window background so the custom layout's shape is visible. It shows a
     * grid of store entries, one button that ends the process and one that closes the dialog.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_layouta, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before the adapter is built, because the adapter takes the listCountry and
        // listFlag instances created here.
        prepareList2();
        mAdapter = new GridviewAdapter(this, listCountry, listFlag);
        GridView gridView1 = dialog.findViewById(R.id.gridView1);
        gridView1.setAdapter(mAdapter);
        Button btnOpenBrowser = dialog.findViewById(R.id.btn_open_browser);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_animation_in);
        gridView1.setAnimation(anim);
        btnOpenBrowser.setAnimation(anim);
        btnCancel.setAnimation(anim);
        anim.start();
        // The grid position indexes PACKAGE_NAME2. It has four ids, matching the four items from
        // prepareList2, so position 2 opens the store page of the third id.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME2[position])));
            }
        });
        // System.exit(1) ends the whole process right away instead of finishing the activity.
        btnOpenBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(1);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates new lists on each call, so reopening the dialog does not add duplicate items. The
     * labels and the drawables go together by index.
     */
    public void prepareList2() {
        listCountry = new ArrayList<String>();
        listCountry.add("500,000");
        listCountry.add("50,000");
        listCountry.add("500,000");
        listCountry.add("100,000");
        listFlag = new ArrayList<Integer>();
        listFlag.add(R.drawable.add2);
        listFlag.add(R.drawable.add3);
        listFlag.add(R.drawable.add01);
        listFlag.add(R.drawable.add);
    }

    /**
     * A second dialog style built on dialog_layoutb. The row and the cancel button both open the
     * same store page, and the other button only closes the dialog.
     */
    private void showCustomDialog1() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_layoutb, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout layoutsms = dialog.findViewById(R.id.layoutsms);
        Button btnOpenBrowser = dialog.findViewById(R.id.btn_open_browser);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnOpenBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        layoutsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.akmact.fake.call.friends")));

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.akmact.fake.call.friends")));
            }
        });
        dialog.show();
    }

    /**
     * Reads the purchase flag from "InApp_Purchase_Status"; it is false when nothing has been
     * stored.
     */
    private Boolean LoadBuyStatusPref() {
        SharedPreferences settings = getSharedPreferences("InApp_Purchase_Status", MODE_PRIVATE);
        Boolean savedStatus = settings.getBoolean("inAppBuyStatus", false);
        Boolean Ipur = savedStatus;
        return Ipur;
    }

    /**
     * Writes the purchase flag without clearing the file first, unlike the other Save helpers.
     */
    private void SaveBuyStatusPref(Boolean buyStatus) {
        SharedPreferences gameSettings = getSharedPreferences("InApp_Purchase_Status", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = gameSettings.edit();
        prefEditor.putBoolean("inAppBuyStatus", buyStatus);
        prefEditor.commit();
    }

    /**
     * Maps the clicked position to PACKAGE_NAME, which has six ids, so positions 0 to 5 are valid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME[position])));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Let's ask the system to control the result of the request.
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * Explains why the permission is needed and passes the user's choice back to PermissionManager
     * through response. setCancelable(false) means the user must press one of the two buttons.
     */
    private void showDialog(final AskAgainCallback.UserResponse response) {

        new AlertDialog.Builder(this)
                .setTitle("Permission needed")
                .setMessage("This app realy need to use this permission, you wont to authorize it?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        response.result(true); //Ask again!
                    }
                })
                .setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        response.result(false); //Do not ask again.
                    }
                })
                .setCancelable(false)
                .show();
    }
}
