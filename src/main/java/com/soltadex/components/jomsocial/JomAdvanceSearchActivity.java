/*
 * Builds a member-search screen with two independent paths. The quick filter takes an age range
 * from the seek bar, a gender, a country picked in a filterable dialog and an interest key, and
 * hands them as extras to ActivityDiscover when Done is tapped. The criteria builder sits in the
 * list header; prepareViews fetches the server's search form, and picking a field loads its
 * conditions and options from the raw JSON strings kept per field. Spinner and text listeners
 * write shared static state (fieldPosition, conditionPosition, selectedValue and its From/To
 * parts), which makeHashMapFromSelected reads to append a criterion to selectedArray. prepareList
 * then shows selectedArray as rows that can be edited or deleted. The listeners need the views and
 * lists from initComponents, and the builder needs formData, which exists only after the form call
 * succeeds.
 */
package com.soltadex.components.jomsocial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.Ralbebex.FooterCallBack;
import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.classes.ViewHolder;
import com.soltadex.custom.interfaces.CustomClickListner;
import com.soltadex.customviews.SoltadexButton;
import com.soltadex.customviews.SoltadexCheckBox;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.customviews.SoltadexRadioButton;
import com.soltadex.customviews.SoltadexSpinnerAdapter;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.customviews.RangeSeekBarCustom;
import com.soltadex.library.jomsocial.JomAdvancedSearchDataProvider;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.soltadex.weservice.WebCallListener;
import com.widget.CustomFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Footer taps come back through callFooterClick, which routes each item number to a screen.
 */
public class JomAdvanceSearchActivity extends JomMasterActivity implements FooterCallBack {
    /**
     * Initial data list passed to the criteria list adapter; rows are added through the adapter in
     * prepareList.
     */
    private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
    /**
     * One map per search-form field, in server order, so spinner position i, formData.get(i) and
     * index i of the parallel lists below all describe the same field. Stays null until the form
     * call returns 200.
     */
    private ArrayList<HashMap<String, String>> formData;
    private ListView lstAdvanceSearch;
    /**
     * advanceSearchCondition and advanceSearchConditionOptions hold each field's conditions and
     * options as unparsed JSON array strings, parsed again whenever a field is picked or a
     * criterion is built.
     */
    private ArrayList<String> advanceSearchId, advanceSearchGroup, advanceSearchData, advanceSearchCondition, advanceSearchConditionOptions, advanceSearchOptionValue, advanceSearchConditionType;
    /**
     * Rebuilt on every criteria selection for the chosen field only: condition names, value types
     * and the "range" flag of each condition, all in the same order as the condition spinner.
     */
    private ArrayList<String> advanceSearchConditionOptionRange, advanceSearchConditionValue, advanceSearchConditionOptionName;
    private RadioGroup rgCriteria;
    private ImageView btnAddCriteria;
    /**
     * Set by the match radio group to "or" for match-any and "and" otherwise; static, so its value
     * persists across instances of this screen.
     */
    public static String operator = "and";
    /**
     * String flag set by the avatar checkbox: "1" when checked, "0" when not.
     */
    public static String avatarOnly = "0";
    private SoltadexRadioButton rbMatchAnyCriteria, rbMatchAllCriteria;
    private SoltadexCheckBox chbMemberWithAvatar;
    private SoltadexButton btnSearch;
    private SoltadexEditText txtValue, txtValueTo, txtValueFrom, txtValueMultiSelect;
    private Spinner spCriteria, spCondition, spOptions;
    private View headerView;
    private ArrayList<HashMap<String, String>> selectedArray;
    private HashMap<String, String> selectedHash;
    private SmartListAdapterWithHolder listAdapterWithHolderSearch;
    /**
     * Index of the row last tapped for editing. Together with isListSelected it makes the next
     * build of a criterion remove that row's old entry.
     */
    private static int selectedListPosition;
    private boolean isListSelected;
    private LinearLayout containsToValue, containsSingleValue;
    private boolean isFromMultipleValue, isFromSelect;
    private JSONObject jObject;
    private JSONObject joOptions;
    private JomAdvancedSearchDataProvider jomAdvancedSearch;
    private String NAME = "name";
    /**
     * Value of the criterion being built. It is written by the text watcher, the options spinner
     * and the criteria listener, and for range conditions it is rebuilt from the From/To pair
     * below.
     */
    private static String selectedValue;
    private static String selectedValueTo;
    private static String selectedValueFrom;
    /*value for hashmap*/
    private String TMP_CRITERIA_ID = "tmpCriteriaID";
    private String TMP_CONDITION_ID = "tmpConditionID";
    private String FIELD_ID = "fieldid";
    private String FIELD = "field";
    private String CONDITION_NAME = "condition_name";
    private String CONDITION = "condition";
    private String FIELD_TYPE = "fieldType";
    private String VALUE_TYPE = "valuetype";
    private String VALUE = "value";
    /*ends here*/
    private static int fieldPosition = 1;
    private static int conditionPosition = 0;
    /**
     * Counts taps on result rows; it is reset to 0 after a second tap.
     */
    private static int selectedListCount = 0;
    private SoltadexButton btnSearchDone;
    /**
     * Defaults for the quick filter. Both ages are overwritten from the seek bar on Done, and
     * SEL_SEX is replaced by whichever gender icon is tapped.
     */
    private String FROM_AGE = "20";
    private String TO_AGE = "100";
    private String SEL_SEX = "COM_COMMUNITY_FEMALE";
    private ImageView IMG_MALE;
    private ImageView IMG_WOMEN;
    private ImageView IMG_ALL;
    private TextView tvGenderMen;
    private TextView tvGenderWomen;
    private TextView tvGenderAll;
    private LinearLayout layGenderWomen;
    private LinearLayout layGenderMen;
    private LinearLayout layGenderAll;
    private TextView spiSearchCountry;
    /**
     * Interest labels shown in the spinner (ITEMS_INT) and the keys sent (ITEMS_INT_SRC). The two
     * lists are matched by index, so they must stay the same length and order.
     */
    private List<String> ITEMS_INT;
    private List<String> ITEMS_INT_SRC;
    private Spinner SPI_INTERESTS;
    private ListView LST_LANG;
    private SoltadexEditText edtRegSelLang;
    private CountryAdapter ADAPTER;
    private RangeSeekBarCustom<Number> seekBar;
    CustomFooter CUSTOM_FOOTER = null;

    @Override
    public int setLayoutId() {
        return R.layout.jom_advance_search;
    }

    @Override
    public void initComponents() {
        // The activity, as a FooterCallBack, is handed to the footer together with the shared
        // context.
        CUSTOM_FOOTER = findViewById(R.id.footer);
        CUSTOM_FOOTER.initFooter(this, Constant.CONTEXT);
        jomAdvancedSearch = new JomAdvancedSearchDataProvider(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lstAdvanceSearch = findViewById(R.id.lstAdvanceSearch);
        // The criteria builder is inflated with no parent and later added as a list header, so it
        // scrolls together with the criteria rows.
        headerView = inflater.inflate(R.layout.jom_advance_search_header, null);
        txtValue = headerView.findViewById(R.id.txtValue);
        txtValueFrom = headerView.findViewById(R.id.txtValueFrom);
        txtValueTo = headerView.findViewById(R.id.txtValueTo);
        txtValueMultiSelect = headerView.findViewById(R.id.txtValueMultiSelect);
        btnSearch = findViewById(R.id.btnSearch);
        btnAddCriteria = headerView.findViewById(R.id.btnAddCriteria);
        rgCriteria = findViewById(R.id.rgCriteria);
        rbMatchAnyCriteria = findViewById(R.id.rbMatchAnyCriteria);
        rbMatchAllCriteria = findViewById(R.id.rbMatchAllCriteria);
        rbMatchAllCriteria.setButtonDrawable(getResources().getDrawable(R.drawable.radio_selector));
        rbMatchAnyCriteria.setButtonDrawable(getResources().getDrawable(R.drawable.radio_selector));
        rbMatchAnyCriteria.setPadding(30, 3, 10, 1);
        rbMatchAllCriteria.setPadding(30, 3, 0, 1);
        containsSingleValue = headerView.findViewById(R.id.containsSingleValue);
        containsToValue = headerView.findViewById(R.id.containsToValue);
        chbMemberWithAvatar = findViewById(R.id.chbMemberWithAvatar);
        chbMemberWithAvatar.setPadding(30, 1, 0, 3);
        chbMemberWithAvatar.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_selector));
        spCriteria = headerView.findViewById(R.id.spCriteria);
        spCondition = headerView.findViewById(R.id.spCondition);
        spOptions = headerView.findViewById(R.id.spOptions);
        /**
         * initialize the criteria and condition lists
         */
        isFromMultipleValue = false;
        isFromSelect = false;
        // These lists must exist before the form callback, which appends to them.
        advanceSearchId = new ArrayList<String>();
        advanceSearchGroup = new ArrayList<String>();
        advanceSearchData = new ArrayList<String>();
        advanceSearchCondition = new ArrayList<String>();
        advanceSearchConditionOptions = new ArrayList<String>();
        // Starts empty; makeHashMapFromSelected appends to it, and the add handler replaces it
        // with the returned list.
        selectedArray = new ArrayList<HashMap<String, String>>();
        try {
            // The header is attached before any adapter is set, and a null adapter leaves a
            // header-only list. Any failure here is swallowed and the screen carries on without
            // the builder header.
            lstAdvanceSearch.addHeaderView(headerView);
            lstAdvanceSearch.setAdapter(null);
        } catch (Throwable ex) {

        }
        IMG_MALE = findViewById(R.id.imgMen);
        IMG_WOMEN = findViewById(R.id.imgWomen);
        IMG_ALL = findViewById(R.id.imgAll);
        tvGenderAll = findViewById(R.id.tvGenderAll);
        tvGenderMen = findViewById(R.id.tvGenderMen);
        tvGenderWomen = findViewById(R.id.tvGenderWomen);
        layGenderWomen = findViewById(R.id.layGenderWomen);
        layGenderMen = findViewById(R.id.layGenderMen);
        layGenderAll = findViewById(R.id.layGenderAll);


        spiSearchCountry = findViewById(R.id.spiSearchCountry);
        // "None" is also the first entry of the country dialog list; the text is sent exactly as
        // shown when Done is tapped.
        spiSearchCountry.setText("None");
        btnSearchDone = findViewById(R.id.btnSearchDone);

        seekBar = findViewById(R.id.rangeSeekAgeBetween);

        // Reads the seek bar bounds, the country label and the interest key, then starts
        // ActivityDiscover with the five named extras. Any exception is printed and the screen
        // stays open.
        btnSearchDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    FROM_AGE = String.valueOf(seekBar.getSelectedMinValue());
                    TO_AGE = String.valueOf(seekBar.getSelectedMaxValue());
                    final String COUNTRY = spiSearchCountry.getText().toString();
                    // The spinner position selects the key, not the label: position 6 ("Music")
                    // sends "COM_COMMUNITY_MUSIC".
                    final String INTERESTS = ITEMS_INT_SRC.get(SPI_INTERESTS.getSelectedItemPosition()).toString();
                    loadNew(ActivityDiscover.class, JomAdvanceSearchActivity.this, false, "FROM_AGE", FROM_AGE, "TO_AGE", TO_AGE,
                            "COUNTRY", COUNTRY, "INTERESTS", INTERESTS, "SEL_SEX", SEL_SEX);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Each gender icon marks itself active (icon, border, white label), resets the other two
        // to white background and grey label, and stores its key in SEL_SEX.
        IMG_MALE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMG_MALE.setImageDrawable(getResources().getDrawable(R.drawable.men_active));
                IMG_WOMEN.setImageDrawable(getResources().getDrawable(R.drawable.women));
                IMG_ALL.setImageDrawable(getResources().getDrawable(R.drawable.all));
                layGenderMen.setBackground(getResources().getDrawable(R.drawable.active_border_search_gender));
                layGenderAll.setBackgroundColor(Color.parseColor("#ffffff"));
                layGenderWomen.setBackgroundColor(Color.parseColor("#ffffff"));
                tvGenderMen.setTextColor(Color.parseColor("#ffffff"));
                tvGenderAll.setTextColor(Color.parseColor("#666666"));
                tvGenderWomen.setTextColor(Color.parseColor("#666666"));
                SEL_SEX = "COM_COMMUNITY_MALE";
            }
        });
        // Same pattern as the male icon, storing the female key.
        IMG_WOMEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMG_WOMEN.setImageDrawable(getResources().getDrawable(R.drawable.women_active));
                IMG_ALL.setImageDrawable(getResources().getDrawable(R.drawable.all));
                IMG_MALE.setImageDrawable(getResources().getDrawable(R.drawable.men));
                SEL_SEX = "COM_COMMUNITY_FEMALE";
                layGenderWomen.setBackground(getResources().getDrawable(R.drawable.active_border_search_gender));
                layGenderAll.setBackgroundColor(Color.parseColor("#ffffff"));
                layGenderMen.setBackgroundColor(Color.parseColor("#ffffff"));
                tvGenderWomen.setTextColor(Color.parseColor("#ffffff"));
                tvGenderAll.setTextColor(Color.parseColor("#666666"));
                tvGenderMen.setTextColor(Color.parseColor("#666666"));

            }
        });
        // Same pattern, storing the key for all genders.
        IMG_ALL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMG_ALL.setImageDrawable(getResources().getDrawable(R.drawable.all_active));
                IMG_MALE.setImageDrawable(getResources().getDrawable(R.drawable.men));
                IMG_WOMEN.setImageDrawable(getResources().getDrawable(R.drawable.women));
                SEL_SEX = "COM_COMMUNITY_ALL";
                layGenderAll.setBackground(getResources().getDrawable(R.drawable.active_border_search_gender));
                layGenderWomen.setBackgroundColor(Color.parseColor("#ffffff"));
                layGenderMen.setBackgroundColor(Color.parseColor("#ffffff"));
                tvGenderAll.setTextColor(Color.parseColor("#ffffff"));
                tvGenderWomen.setTextColor(Color.parseColor("#666666"));
                tvGenderMen.setTextColor(Color.parseColor("#666666"));

            }
        });

        // The country field is a text view that opens the country picker instead of a spinner.
        spiSearchCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                selectCountryDialog(JomAdvanceSearchActivity.this);

            }
        });

        // Labels must line up with ITEMS_INT_SRC below; adding or moving an entry here needs the
        // same change there.
        ITEMS_INT = new ArrayList<String>();
        ITEMS_INT.add("None");
        ITEMS_INT.add("Sport");
        ITEMS_INT.add("Religion");
        ITEMS_INT.add("Health");
        ITEMS_INT.add("Kitchen");
        ITEMS_INT.add("Comedy");
        ITEMS_INT.add("Music");
        ITEMS_INT.add("News");
        ITEMS_INT.add("Reporters");
        ITEMS_INT.add("Technology");
        ITEMS_INT.add("Movie");

        ITEMS_INT_SRC = new ArrayList<String>();
        ITEMS_INT_SRC.add("NONE");
        ITEMS_INT_SRC.add("MOD_DATINGSEARCH_SPORT");
        ITEMS_INT_SRC.add("MOD_DATINGSEARCH_RELIGION");
        ITEMS_INT_SRC.add("MOD_DATINGSEARCH_HEALTH");
        ITEMS_INT_SRC.add("COM_COMMUNITY_KITCHEN");
        ITEMS_INT_SRC.add("COM_COMMUNITY_COMDEY");
        ITEMS_INT_SRC.add("COM_COMMUNITY_MUSIC");
        ITEMS_INT_SRC.add("COM_COMMUNITY_NEWS");
        ITEMS_INT_SRC.add("COM_COMMUNITY_REPORTERS");
        ITEMS_INT_SRC.add("COM_COMMUNITY_TECHNOLOGY");
        ITEMS_INT_SRC.add("COM_COMMUNITY_MOVIE");

        //Bind controls
        SPI_INTERESTS = findViewById(R.id.spiSearchInterest);
        //Binding Items to controls
        ArrayAdapter<String> adapter_int = new ArrayAdapter<String>(this, R.layout.view_spinner_search_item, ITEMS_INT);
        // The closed spinner uses the app's item layout, while the open dropdown uses the
        // platform's default layout.
        adapter_int.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPI_INTERESTS.setAdapter(adapter_int);




    }

    @Override
    public void prepareViews() {
        // Hides the six notification icons and counters in the shared header and shows the screen
        // title in their place.
        getHeaderView().findViewById(R.id.imgFriendNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.imgMessageNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.imgGlobalNotification).setVisibility(View.INVISIBLE);

        getHeaderView().findViewById(R.id.txtGlobalNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.txtMessageNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.txtFriendNotification).setVisibility(View.INVISIBLE);

        getHeaderView().findViewById(R.id.tvNewHeader).setVisibility(View.VISIBLE);
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.findMembers));
        // The server's search form: the criteria fields with their conditions and options.
        jomAdvancedSearch.getSearchForm(new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object structuredData) {
                // On any non-200 code an error dialog is shown and formData stays null, leaving
                // the criteria spinner empty.
                if (responseCode != 200) {
                    responseErrorMessageHandler(responseCode, false);
                    return;
                }
                // The three parallel lists are appended in the order of data, which keeps them
                // aligned with the spinner positions built from names.
                formData = data;
                ArrayList<String> names = new ArrayList<String>();
                for (HashMap<String, String> field : data) {
                    names.add(field.get(NAME));
                    advanceSearchId.add(field.get("id"));
                    advanceSearchCondition.add(field.get("condition"));
                    advanceSearchConditionOptions.add(field.get("options"));
                }
                // The spinner adapter is given display names, with the field ids passed twice.
                spCriteria.setAdapter(new SoltadexSpinnerAdapter(JomAdvanceSearchActivity.this, names, advanceSearchId, advanceSearchId));
            }
        });
    }

    @Override
    protected void onResume() {
        // Every return to this screen, including coming back from the results, drops all built
        // criteria and empties the visible list.
        super.onResume();
        if (selectedArray != null && selectedArray.size() > 0) {
            selectedArray.clear();
            if (listAdapterWithHolderSearch != null) {
                listAdapterWithHolderSearch.clear();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the shared side-menu position to 1 and finishes, instead of using the default back
        // handling.
        Constant.SIDEMENU_POS = 1;
        finish();
    }

    @Override
    public void setActionListeners() {
        // Everything up to the radio-group listener sits in one try; a throw partway through
        // leaves the later listeners in this block unattached. The radio and avatar listeners are
        // outside it.
        try {
            // Both date fields open a date dialog seeded with their current text. The picked date
            // goes to the field and to the static half it feeds: To as given, From trimmed.
            txtValueTo.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoltadexUtilities.getDateDialog(((SoltadexEditText) v).getText().toString(), false, new CustomClickListner() {

                        @Override
                        public void onClick(String value) {
                            txtValueTo.setText(value);
                            selectedValueTo = value;
                        }
                    });
                }
            });

            txtValueFrom.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoltadexUtilities.getDateDialog(((SoltadexEditText) v).getText().toString(), false, new CustomClickListner() {

                        @Override
                        public void onClick(String value) {
                            txtValueFrom.setText(value);
                            selectedValueFrom = value.trim();
                        }

                    });
                }
            });
            // Each edit copies the text into selectedValue, so typing replaces any option value
            // chosen earlier.
            txtValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    selectedValue = s.toString();
                }
            });
            // Picking a field first rebuilds the per-field lists, then switches the input widgets
            // according to the field's type, then fills the condition spinner.
            spCriteria.setOnItemSelectedListener(new OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    fieldPosition = position;
                    advanceSearchConditionValue = new ArrayList<String>();
                    advanceSearchConditionType = new ArrayList<String>();
                    advanceSearchOptionValue = new ArrayList<String>();
                    advanceSearchConditionOptionName = new ArrayList<String>();
                    advanceSearchConditionOptionRange = new ArrayList<String>();
					/*
					 * Set the conditions according to advance search criteria
					 */
                    try {
                        // Each condition object must have name, valuetype and range; a missing key
                        // throws and leaves the lists filled only up to that object. Example: two
                        // conditions whose second has range "1" give a two-entry spinner, and
                        // picking the second entry shows the From/To pair.
                        JSONArray ja = new JSONArray(advanceSearchCondition.get(position));
                        for (int i = 0; i < ja.length(); i++) {
                            jObject = ja.getJSONObject(i);
                            advanceSearchConditionValue.add(jObject.getString(NAME));
                            advanceSearchConditionType.add(jObject.getString(VALUE_TYPE));
                            advanceSearchConditionOptionRange.add(jObject.getString("range").trim());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    /*
					 *
					 * Set selected spinner select option according to type select
					 *
					 */

                    if (formData.get(position).get("type").equals("select") || formData.get(position).get("type").equals("radio") || formData.get(position).get("type").equals("checkbox") || formData.get(position).get("type").equals("gender")) {
                        isFromSelect = true;
                        txtValue.setVisibility(View.GONE);
                        spOptions.setVisibility(View.VISIBLE);
                        try {
                            JSONArray jaOptions = new JSONArray(advanceSearchConditionOptions.get(position));
                            for (int i = 0; i < jaOptions.length(); i++) {
                                joOptions = jaOptions.getJSONObject(i);
                                advanceSearchOptionValue.add(joOptions.getString(VALUE));
                                advanceSearchConditionOptionName.add(joOptions.getString(NAME));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Preselects the first option value so a criterion added without touching
                        // the options spinner still carries a value.
                        if (advanceSearchOptionValue != null && advanceSearchOptionValue.get(0) != null) {
                            selectedValue = advanceSearchOptionValue.get(0);
                        }
                        // Names are shown and option values are kept, so the options listener can
                        // map a position to the value sent.
                        spOptions.setAdapter(new SoltadexSpinnerAdapter(JomAdvanceSearchActivity.this, advanceSearchConditionOptionName, advanceSearchOptionValue, advanceSearchId));


                    } else if (formData.get(position).get("type").equals("birthdate") || formData.get(position).get("type").equals("date")) {
                        isFromSelect = false;
                        spOptions.setVisibility(View.GONE);
                        txtValue.setVisibility(View.VISIBLE);
                    } else if (formData.get(position).get("type").equals("multiselect")) {

                        isFromSelect = false;
                        spOptions.setVisibility(View.GONE);
                        txtValue.setVisibility(View.GONE);
                        try {
                            JSONArray jaOptions = new JSONArray(advanceSearchConditionOptions.get(position));
                            for (int i = 0; i < jaOptions.length(); i++) {
                                joOptions = jaOptions.getJSONObject(i);
                                advanceSearchOptionValue.add(joOptions.getString(VALUE));
                                advanceSearchConditionOptionName.add(joOptions.getString(NAME));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        containsToValue.setVisibility(View.GONE);
                        containsSingleValue.setVisibility(View.VISIBLE);
                        txtValueMultiSelect.setVisibility(View.VISIBLE);
                    } else {
                        isFromSelect = false;
                        selectedValue = "";
                        containsToValue.setVisibility(View.GONE);
                        containsSingleValue.setVisibility(View.VISIBLE);
                        txtValue.setVisibility(View.VISIBLE);
                        txtValueMultiSelect.setVisibility(View.GONE);
                        spOptions.setVisibility(View.GONE);
                    }
                    /*
					 * set condition spinner options
					 *
					 */
                    spCondition.setAdapter(new SoltadexSpinnerAdapter(JomAdvanceSearchActivity.this, advanceSearchConditionValue, advanceSearchConditionType, advanceSearchId));
                }

                // Falls back to the first option of the last parsed field.
                public void onNothingSelected(AdapterView<?> parent) {
                    selectedValue = advanceSearchOptionValue.get(0);
                }
            });


            // The dialog is built from the current field's raw options JSON, and its result text
            // is written to the tapped field.
            txtValueMultiSelect.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoltadexUtilities.getMultiSelectionDialog("", advanceSearchConditionOptions.get(fieldPosition), "", new CustomClickListner() {
                        @Override
                        public void onClick(String value) {
                            ((SoltadexEditText) v).setText(value);
                            txtValueMultiSelect.setText(value);
                        }
                    });
                }
            });

            // A position maps to the option's value rather than its display name.
            spOptions.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedValue = advanceSearchOptionValue.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    selectedValue = advanceSearchOptionValue.get(0);
                }
            });
            // A condition whose range flag is "1", compared ignoring case, switches to the From/To
            // pair and range mode; any other value shows the single field. An exception here is
            // printed and leaves the previous layout shown.
            spCondition.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    conditionPosition = position;
                    try {
                        if (advanceSearchConditionOptionRange.get(conditionPosition) != null && advanceSearchConditionOptionRange.get(conditionPosition).equalsIgnoreCase("1")) {
                            containsSingleValue.setVisibility(View.GONE);
                            containsToValue.setVisibility(View.VISIBLE);
                            isFromMultipleValue = true;
                        } else {
                            isFromMultipleValue = false;
                            containsSingleValue.setVisibility(View.VISIBLE);
                            containsToValue.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Only non-choice fields are checked. In range mode both dates are checked before
            // deciding, so both can be flagged at once; otherwise only the single text field is
            // required.
            btnAddCriteria.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    try {
                        boolean isError = false;
                        if (!isFromSelect) {
                            if (isFromMultipleValue) {
                                if (txtValueFrom == null || txtValueFrom.getText().toString().trim().length() <= 0) {
                                    txtValueFrom.setError(getString(R.string.validation_value_required));
                                    isError = true;
                                }

                                if (txtValueTo == null || txtValueTo.getText().toString().trim().length() <= 0) {
                                    txtValueTo.setError(getString(R.string.validation_value_required));
                                    isError = true;
                                }

                            } else {
                                if (txtValue == null || txtValue.getText().toString().trim().length() <= 0) {
                                    txtValue.setError(getString(R.string.validation_value_required));
                                    isError = true;
                                }
                            }
                        }
                        if (!isError) {
                            // Because the reversed copy is stored back, the order shifts with each
                            // add: adding A, B, then C gives [A], then [B, A], then [C, A, B].
                            // Afterwards the condition resets to 0, the field to 1, and the text
                            // is cleared.
                            selectedArray = makeHashMapFromSelected();
                            prepareList(selectedArray);
                            spCondition.setSelection(0);
                            spCriteria.setSelection(1);
                            txtValue.setText("");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnSearch.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Builds one more criterion from the builder's current state, without the add
                    // button's validation, and sends the whole list as the "CRITERIA" extra.
                    selectedArray = makeHashMapFromSelected();
                    try {
                        //Load Search Activity here
                        loadNew(ActivityDiscover.class, JomAdvanceSearchActivity.this, true, "CRITERIA", selectedArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable ex) {

        }

        rgCriteria.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                int selectedId = rgCriteria.getCheckedRadioButtonId();
                RadioButton checkedRadioButton = rgCriteria.findViewById(selectedId);
                // The checked button is identified by its label. Only the match-any label sets
                // "or", and any other checked button sets "and".
                if (checkedRadioButton.getText().equals(getString(R.string.matchanycriteria))) {
                    operator = "or";
                } else {
                    operator = "and";
                }
            }
        });

        // The stored flag follows the checkbox state after each click.
        chbMemberWithAvatar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    avatarOnly = "1";
                } else {
                    avatarOnly = "0";
                }
            }
        });
    }

    /**
     *
     * @return ArrayList of selected conditions
     */
    public ArrayList<HashMap<String, String>> makeHashMapFromSelected() {
        JSONArray ja;
        JSONObject jo;
        // Builds a criterion map from the current spinner positions and values, appends it to
        // selectedArray, removes the row being edited if there is one, and returns a reversed copy
        // of selectedArray.
        ArrayList<HashMap<String, String>> hashArray = new ArrayList<HashMap<String, String>>();
        try {
            selectedHash = new HashMap<String, String>();
            // With selectedArray null, no entry is built and an empty list comes back. Without the
            // server's form (its call failed), no criterion can have been picked, so none is built.
            if (selectedArray != null && formData != null) {
                selectedHash.put(NAME, formData.get(fieldPosition).get(NAME));
                selectedHash.put(TMP_CRITERIA_ID, String.valueOf(fieldPosition));
                selectedHash.put(TMP_CONDITION_ID, String.valueOf(conditionPosition));
                selectedHash.put(FIELD_ID, formData.get(fieldPosition).get("id"));
                selectedHash.put(FIELD, formData.get(fieldPosition).get("fieldcode"));
                // The condition JSON is parsed again here because the condition's "value" key,
                // which is sent as CONDITION, is not kept by the criteria listener.
                ja = new JSONArray(advanceSearchCondition.get(fieldPosition));
                jo = ja.getJSONObject(conditionPosition);
                selectedHash.put(CONDITION_NAME, jo.getString(NAME));
                selectedHash.put(CONDITION, jo.getString(VALUE));
                selectedHash.put(FIELD_TYPE, jo.getString(VALUE_TYPE));

                if (isFromMultipleValue) {
                    // The range halves are joined with a comma: From "a" and To "b" give "a,b". A
                    // half never picked is concatenated as "null".
                    selectedValue = (selectedValueFrom + "," + selectedValueTo);
                    selectedHash.put(VALUE, selectedValue);
                } else {
                    // In choice mode an empty value falls back to the first option value.
                    if (isFromSelect && (selectedValue == null || selectedValue.length() <= 0)) {
                        selectedValue = advanceSearchOptionValue.get(0);
                    }
                    selectedHash.put(VALUE, selectedValue);
                }

                selectedArray.add(selectedHash);
            }
            try {
                // After a row tap, the old entry at the tapped index is removed once the new one
                // has been appended, so an edit replaces the row. Errors such as a stale index are
                // ignored.
                if (isListSelected) {
                    selectedArray.remove(selectedListPosition);
                }
            } catch (Throwable e) {

            }
            if (selectedArray != null) {
                // The copy is newest-first relative to selectedArray's current order.
                for (int i = selectedArray.size() - 1; i >= 0; i--) {
                    hashArray.add(selectedArray.get(i));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashArray;
    }

    /**
     * Shows error message dialog
     *
     * @param responseCode - error code
     */
    private void responseErrorMessageHandler(int responseCode, final boolean finishActivityOnConnectionProblem) {
        // The message is looked up as the string resource "code" plus the response code, for
        // example "code404". If that resource does not exist, the lookup yields 0 and getString
        // throws a NotFoundException. The OK button does nothing.
        SoltadexUtilities.getCustomOkDialog(getString(R.string.search), getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {
            @Override
            public void NeutralMethod() {
            }
        });
    }

    /**
     *
     * @param data to prepare items list
     */
    public void prepareList(ArrayList<HashMap<String, String>> data) {
        // The first call creates the adapter and replaces the header-only setup. Later calls clear
        // the adapter and refill it from data, one item per map.
        if (listAdapterWithHolderSearch != null) {
            listAdapterWithHolderSearch.clear();
        } else {
            listAdapterWithHolderSearch = getSearchListAdapter();
            lstAdvanceSearch.setAdapter(listAdapterWithHolderSearch);
        }
        for (HashMap<String, String> hashMap : data) {
            SmartListItem item = new SmartListItem();
            item.setItemLayout(R.layout.jom_advance_search_list_adapter);
            ArrayList<Object> obj = new ArrayList<Object>();
            // Each row item carries its criterion map as its single value, which setItemView reads
            // back with get(0).
            obj.add(hashMap);
            item.setValues(obj);
            listAdapterWithHolderSearch.add(item);
        }
        // Any pending edit is cancelled once the list is rebuilt; a row tap sets the flag again.
        isListSelected = false;
    }

    /**
     * This function will return list adapter with custom Holder
     *
     * @return custom Holder Object
     */
    private SmartListAdapterWithHolder getSearchListAdapter() {
        SmartListAdapterWithHolder adapter = new SmartListAdapterWithHolder(JomAdvanceSearchActivity.this, R.layout.jom_advance_search_list_adapter, listData, new ItemView() {

            @Override
            public View setItemView(final int position, View v, SmartListItem item, final ViewHolder holder) {
                // Each row shows the criterion's field name, condition name and value. Its
                // btnAddCriteria acts as a delete button that removes the entry at this row's
                // position.
                holder.txtCriteriaName = v.findViewById(R.id.tvCriteriaName);
                holder.tvCondition = v.findViewById(R.id.tvCondition);
                holder.tvValue = v.findViewById(R.id.tvValue);
                holder.btnAddCriteria = v.findViewById(R.id.btnAddCriteria);
                holder.rvTitleRow = v.findViewById(R.id.rvTitleRow);
                final HashMap<String, String> search = (HashMap<String, String>) item.getValues().get(0);
                holder.txtCriteriaName.setText(search.get(NAME));
                holder.tvCondition.setText(search.get(CONDITION_NAME));
                holder.tvValue.setText(search.get(VALUE));
                holder.rvTitleRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.jom_advance_search_list_bg));
                holder.btnAddCriteria.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // Rows are built from selectedArray itself, so the row position is also
                        // the index into selectedArray.
                        selectedArray.remove(position);
                        prepareList(selectedArray);
                    }
                });
                // The first tap whitens the row and loads its field, condition and value into the
                // builder. A second tap (count above 1) rebuilds the list, reloads the builder and
                // resets the counter. Both paths leave isListSelected true, so the next build
                // replaces this row.
                holder.rvTitleRow.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selectedListPosition = position;
                        isListSelected = true;
                        selectedListCount++;
                        if (selectedListCount > 1) {
                            prepareList(selectedArray);

                            // The stored positions are parsed back from text; a missing key would
                            // make valueOf throw.
                            spCriteria.setSelection(Integer.valueOf(search.get(TMP_CRITERIA_ID)));
                            spCondition.setSelection(Integer.valueOf(search.get(TMP_CONDITION_ID)));
                            txtValue.setText(search.get(VALUE));

                            selectedListCount = 0;
                            isListSelected = true;
                        } else {
                            holder.rvTitleRow.setBackgroundColor(Color.WHITE);
                            spCriteria.setSelection(Integer.valueOf(search.get(TMP_CRITERIA_ID)));
                            spCondition.setSelection(Integer.valueOf(search.get(TMP_CONDITION_ID)));
                            txtValue.setText(search.get(VALUE));
                        }
                    }
                });

                return v;
            }

            @Override
            public View setItemView(int position, View v, SmartListItem item) {
                return null;
            }
        });
        // The new adapter is also stored in the field.
        listAdapterWithHolderSearch = adapter;
        return adapter;
    }

    /**
     * Shows a filterable country list and writes the chosen country to the search field.
     *
     * @param context dialog context
     */
    public void selectCountryDialog(Context context) {
        // Each call builds a fresh dialog, country list and adapter. Typing filters the list, and
        // tapping a row copies its text to the country field and closes the dialog.
        final Dialog dialog;
        dialog = new Dialog(context, R.style.NewDialog);
        dialog.setContentView(R.layout.select_language_dialog);
        dialog.setCancelable(true);

        LST_LANG = dialog.findViewById(R.id.lstlang);

        // The order here is the display order; "None" first matches the field's initial text.
        List<String> ITEMS = new ArrayList<String>();

        ITEMS.add("None");
        ITEMS.add("Afghanistan");
        ITEMS.add("\u00c5land Islands");
        ITEMS.add("Albania");
        ITEMS.add("Algeria");
        ITEMS.add("American Samoa");
        ITEMS.add("Andorra");
        ITEMS.add("Angola");
        ITEMS.add("Anguilla");
        ITEMS.add("Antarctica");
        ITEMS.add("Antigua And Barbuda");
        ITEMS.add("Argentina");
        ITEMS.add("Armenia");
        ITEMS.add("Aruba");
        ITEMS.add("Australia");
        ITEMS.add("Austria");
        ITEMS.add("Azerbaijan");
        ITEMS.add("Bahamas");
        ITEMS.add("Bahrain");
        ITEMS.add("Bangladesh");
        ITEMS.add("Barbados");
        ITEMS.add("Belarus");
        ITEMS.add("Belgium");
        ITEMS.add("Belize");
        ITEMS.add("Benin");
        ITEMS.add("Bermuda");
        ITEMS.add("Bhutan");
        ITEMS.add("Bolivia, PLURINATIONAL STATE OF");
        ITEMS.add("Bosnia And Herzegovina");
        ITEMS.add("Botswana");
        ITEMS.add("Bouvet Island");
        ITEMS.add("Brazil");
        ITEMS.add("British Indian Ocean Territory");
        ITEMS.add("Brunei Darussalam");
        ITEMS.add("Bulgaria");
        ITEMS.add("Burkina Faso");
        ITEMS.add("Burundi");
        ITEMS.add("Cambodia");
        ITEMS.add("Cameroon");
        ITEMS.add("Canada");
        ITEMS.add("Cape Verde");
        ITEMS.add("Cayman Islands");
        ITEMS.add("Central African Republic");
        ITEMS.add("Chad");
        ITEMS.add("Chile");
        ITEMS.add("China");
        ITEMS.add("Christmas Island");
        ITEMS.add("Cocos (KEELING) Islands");
        ITEMS.add("Colombia");
        ITEMS.add("Comoros");
        ITEMS.add("Congo");
        ITEMS.add("Congo, The Democratic Republic Of The");
        ITEMS.add("Cook Islands");
        ITEMS.add("Costa Rica");
        ITEMS.add("C\u00c3\u201dte D'Ivoire");
        ITEMS.add("Croatia");
        ITEMS.add("Cuba");
        ITEMS.add("Cyprus");
        ITEMS.add("Czech Republic");
        ITEMS.add("Denmark");
        ITEMS.add("Djibouti");
        ITEMS.add("Dominica");
        ITEMS.add("Dominican Republic");
        ITEMS.add("Ecuador");
        ITEMS.add("Egypt");
        ITEMS.add("El Salvador");
        ITEMS.add("Equatorial Guinea");
        ITEMS.add("Eritrea");
        ITEMS.add("Estonia");
        ITEMS.add("Ethiopia");
        ITEMS.add("Falkland Islands (MALVINAS)");
        ITEMS.add("Faroe Islands");
        ITEMS.add("Fiji");
        ITEMS.add("Finland");
        ITEMS.add("France");
        ITEMS.add("French Guiana");
        ITEMS.add("French Polynesia");
        ITEMS.add("French Southern Territories");
        ITEMS.add("Gabon");
        ITEMS.add("Gambia");
        ITEMS.add("Georgia");
        ITEMS.add("Germany");
        ITEMS.add("Ghana");
        ITEMS.add("Gibraltar");
        ITEMS.add("Greece");
        ITEMS.add("Greenland");
        ITEMS.add("Grenada");
        ITEMS.add("Guadeloupe");
        ITEMS.add("Guam");
        ITEMS.add("Guatemala");
        ITEMS.add("Guernsey");
        ITEMS.add("Guinea");
        ITEMS.add("Guinea-Bissau");
        ITEMS.add("Guyana");
        ITEMS.add("Haiti");
        ITEMS.add("Heard Island And Mcdonald Islands");
        ITEMS.add("Holy See (VATICAN CITY STATE)");
        ITEMS.add("Honduras");
        ITEMS.add("Hong Kong");
        ITEMS.add("Hungary");
        ITEMS.add("Iceland");
        ITEMS.add("India");
        ITEMS.add("Indonesia");
        ITEMS.add("Iran, Islamic Republic Of");
        ITEMS.add("Iraq");
        ITEMS.add("Ireland");
        ITEMS.add("Isle Of Man");
        ITEMS.add("Palestine");
        ITEMS.add("Italy");
        ITEMS.add("Jamaica");
        ITEMS.add("Japan");
        ITEMS.add("Jersey");
        ITEMS.add("Jordan");
        ITEMS.add("Kazakhstan");
        ITEMS.add("Kenya");
        ITEMS.add("Kiribati");
        ITEMS.add("Korea, Democratic People's Republic Of");
        ITEMS.add("Korea, Republic Of");
        ITEMS.add("Kuwait");
        ITEMS.add("Kyrgyzstan");
        ITEMS.add("Lao People's Democratic Republic");
        ITEMS.add("Latvia");
        ITEMS.add("Lebanon");
        ITEMS.add("Lesotho");
        ITEMS.add("Liberia");
        ITEMS.add("Libyan Arab Jamahiriya");
        ITEMS.add("Liechtenstein");
        ITEMS.add("Lithuania");
        ITEMS.add("Luxembourg");
        ITEMS.add("Macao");
        ITEMS.add("Macedonia, The Former Yugoslav Republic Of");
        ITEMS.add("Madagascar");
        ITEMS.add("Malawi");
        ITEMS.add("Malaysia");
        ITEMS.add("Maldives");
        ITEMS.add("Mali");
        ITEMS.add("Malta");
        ITEMS.add("Marshall Islands");
        ITEMS.add("Martinique");
        ITEMS.add("Mauritania");
        ITEMS.add("Mauritius");
        ITEMS.add("Mayotte");
        ITEMS.add("Mexico");
        ITEMS.add("Micronesia, Federated States Of");
        ITEMS.add("Moldova, Republic Of");
        ITEMS.add("Monaco");
        ITEMS.add("Mongolia");
        ITEMS.add("Montenegro");
        ITEMS.add("Montserrat");
        ITEMS.add("Morocco");
        ITEMS.add("Mozambique");
        ITEMS.add("Myanmar");
        ITEMS.add("Namibia");
        ITEMS.add("Nauru");
        ITEMS.add("Nepal");
        ITEMS.add("Netherlands");
        ITEMS.add("Netherlands Antilles");
        ITEMS.add("New Caledonia");
        ITEMS.add("New Zealand");
        ITEMS.add("Nicaragua");
        ITEMS.add("Niger");
        ITEMS.add("Nigeria");
        ITEMS.add("Niue");
        ITEMS.add("Norfolk Island");
        ITEMS.add("Northern Mariana Islands");
        ITEMS.add("Norway");
        ITEMS.add("Oman");
        ITEMS.add("Pakistan");
        ITEMS.add("Palau");
        ITEMS.add("Palestinian");
        ITEMS.add("Panama");
        ITEMS.add("Papua New Guinea");
        ITEMS.add("Paraguay");
        ITEMS.add("Peru");
        ITEMS.add("Philippines");
        ITEMS.add("Pitcairn");
        ITEMS.add("Poland");
        ITEMS.add("Portugal");
        ITEMS.add("Puerto Rico");
        ITEMS.add("Qatar");
        ITEMS.add("Reunion");
        ITEMS.add("Romania");
        ITEMS.add("Russian Federation");
        ITEMS.add("Rwanda");
        ITEMS.add("Saint Barthelemy");
        ITEMS.add("Saint Helena, Ascension And Tristan Da Cunha");
        ITEMS.add("Saint Kitts And Nevis");
        ITEMS.add("Saint Lucia");
        ITEMS.add("Saint Martin");
        ITEMS.add("Saint Pierre And Miquelon");
        ITEMS.add("Saint Vincent And The Grenadines");
        ITEMS.add("Samoa");
        ITEMS.add("San Marino");
        ITEMS.add("Sao Tome And Principe");
        ITEMS.add("Saudi Arabia");
        ITEMS.add("Senegal");
        ITEMS.add("Serbia");
        ITEMS.add("Seychelles");
        ITEMS.add("Sierra Leone");
        ITEMS.add("Singapore");
        ITEMS.add("Slovakia");
        ITEMS.add("Slovenia");
        ITEMS.add("Solomon Islands");
        ITEMS.add("Somalia");
        ITEMS.add("South Africa");
        ITEMS.add("South Georgia And The South Sandwich Islands");
        ITEMS.add("Spain");
        ITEMS.add("Sri Lanka");
        ITEMS.add("Sudan");
        ITEMS.add("Suriname");
        ITEMS.add("Svalbard And Jan Mayen");
        ITEMS.add("Swaziland");
        ITEMS.add("Sweden");
        ITEMS.add("Switzerland");
        ITEMS.add("Syrian Arab Republic");
        ITEMS.add("Taiwan, Province Of China");
        ITEMS.add("Tajikistan");
        ITEMS.add("Tanzania, United Republic Of");
        ITEMS.add("Thailand");
        ITEMS.add("Timor-Leste");
        ITEMS.add("Togo");
        ITEMS.add("Tokelau");
        ITEMS.add("Tonga");
        ITEMS.add("Trinidad And Tobago");
        ITEMS.add("Tunisia");
        ITEMS.add("Turkey");
        ITEMS.add("Turkmenistan");
        ITEMS.add("Turks And Caicos Islands");
        ITEMS.add("Tuvalu");
        ITEMS.add("Uganda");
        ITEMS.add("Ukraine");
        ITEMS.add("United Arab Emirates");
        ITEMS.add("United Kingdom");
        ITEMS.add("United States");
        ITEMS.add("United States Minor Outlying Islands");
        ITEMS.add("Uruguay");
        ITEMS.add("Uzbekistan");
        ITEMS.add("Vanuatu");
        ITEMS.add("Venezuela, Bolivarian Republic Of");
        ITEMS.add("Vietnam");
        ITEMS.add("Virgin Islands, British");
        ITEMS.add("Virgin Islands, U.S.");
        ITEMS.add("Wallis And Futuna");
        ITEMS.add("Western Sahara");
        ITEMS.add("Yemen");
        ITEMS.add("Zambia");
        ITEMS.add("Zimbabwe");

        SoltadexTextView tvSelectLocation = dialog.findViewById(R.id.tvSelectLocation);
        tvSelectLocation.setText(getResources().getString(R.string.selcountry));

        //Binding Resources
        edtRegSelLang = dialog.findViewById(R.id.edtRegSelLang);
        // The hint and the title both use the select-country string.
        edtRegSelLang.setHint(getResources().getString(R.string.selcountry));
        ADAPTER = new CountryAdapter(JomAdvanceSearchActivity.this, ITEMS);
        LST_LANG.setAdapter(ADAPTER);

        edtRegSelLang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke with the full current text.
                ADAPTER.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LST_LANG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The country is read from the row's text rather than from ITEMS by position,
                // because filtering changes which item sits at each position.
                TextView tv = view.findViewById(R.id.tvSelLangItem);
                spiSearchCountry.setText(tv.getText().toString());
                dialog.dismiss();

            }
        });
        // now that the dialog is set up, it's time to show it
        dialog.show();
    }


    @Override
    public void callFooterClick(int item) {

        // Items 1 to 5 each open a screen; any other number does nothing.
        switch (item) {
            case 1:
                callActivityScreen();
                break;

            case 2:
                callFreindsScreen();
                break;

            case 3:
                callMessageScreen();
                break;
            case 4:
                startLiveActivity();
                break;
            case 5:
                try {
                    loadNew(ActivityDiscover.class, JomAdvanceSearchActivity.this, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * The footer is marked first, then the screen closes; an error from finish is printed.
     */
    private void callActivityScreen() {
        CUSTOM_FOOTER.setActivity();
        try {
            finish();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads the popup field right after showPopup, so it depends on showPopup leaving that field
     * set.
     */
    private void callNotificationScreen() {
        CUSTOM_FOOTER.setNotification();
        showPopup(2);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void callFreindsScreen() {
        CUSTOM_FOOTER.setFriends();
        showPopup(0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Marks the footer, then opens the message screen; an error from loadNew is printed.
     */
    private void callMessageScreen() {
        CUSTOM_FOOTER.setMessage();

        try {
            loadNew(JomMessageActivity.class, JomAdvanceSearchActivity.this, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*********************
     * Country adapter Class
     **************************/
    public class CountryAdapter extends BaseAdapter implements Filterable {
        Context CONTEXT;
        List<String> allCountries;
        List<String> shownCountries;
        LayoutInflater INFLATOR;

        public CountryAdapter(Context context, List<String> lstLoc) {
            this.CONTEXT = context;
            allCountries = new ArrayList<String>();
            // allCountries refers to the caller's list itself, while shownCountries starts as a
            // separate copy.
            allCountries = lstLoc;
            shownCountries = new ArrayList<String>(allCountries);
            INFLATOR = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return shownCountries.size();
        }

        @Override
        public Object getItem(int i) {
            return shownCountries.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Reuses a recycled row view when one is given and inflates a new one otherwise.
            if (view == null)
                view = INFLATOR.inflate(R.layout.select_language_dialog_item, null);

            TextView tvLang = view.findViewById(R.id.tvSelLangItem);
            tvLang.setText(shownCountries.get(i));

            return view;
        }

        private class LocFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Null or empty text shows the full list again.
                if (constraint == null || constraint.length() == 0) {
                    results.values = allCountries;
                    results.count = allCountries.size();
                } else {
                    List<String> matches = new ArrayList<String>();
                    for (String p : allCountries) {
                        // Matching is a substring test ignoring case: "ger" matches Algeria,
                        // Germany, Niger and Nigeria.
                        if (p.toUpperCase().contains(constraint.toString().toUpperCase())) {
                            matches.add(p);
                        }
                    }
                    if (matches.size() == 0) {
                        matches.clear();
                    }
                    results.values = matches;
                    results.count = matches.size();

                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after filtering and makes the adapter show the new list.
                shownCountries = (List<String>) results.values;
                notifyDataSetChanged();
            }
        }

        @Override
        public Filter getFilter() {
            // A new LocFilter is made on each call. It holds no state and reads the adapter's
            // lists directly.
            LocFilter locFilter = null;
            if (locFilter == null) {
                locFilter = new LocFilter();
            }
            return locFilter;
        }
    }
}
