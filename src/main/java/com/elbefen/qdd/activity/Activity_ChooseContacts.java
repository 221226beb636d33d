package com.elbefen.qdd.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbefen.mynciclib.helper.HanziToPinyin;
import com.elbefen.qdd.R;
import com.elbefen.qdd.adapter.ChooseContactsAdapter;
import com.elbefen.qdd.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 通讯录选择：按姓名首字母分组列出手机联系人，可搜索；选中后以 RESULT_OK 和 extra "number" 返回号码。
 * Extra searchStr: the text the search starts with.
 */
public class Activity_ChooseContacts extends Activity_Base {
    private static final int REQUEST_CONTACTS_PERMISSION = 6452;

    public static class ContactData {
        public String letter;
        public String name;
        public String number;
        public Uri faceUri;
    }

    Context context;
    ListView listView;
    SideBar sideBar;
    TextView showtext;
    View emptyView;
    ChooseContactsAdapter adapter;
    ArrayList<ContactData> allContacts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contacts);
        title_text.setText("选择联系人");
        listView = (ListView) findViewById(R.id.contacts_listview);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        showtext = (TextView) findViewById(R.id.showtext);
        emptyView = findViewById(R.id.contacts_empty_tv);
        adapter = new ChooseContactsAdapter(context, new ArrayList<ContactData>());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        sideBar.setListView(listView, adapter.sectionIndexer);
        sideBar.setShowView(showtext);
        addListener();

        String searchStr = getIntent().getStringExtra("searchStr");
        if (searchStr != null && !searchStr.isEmpty()) {
            // 带着搜索词打开：搜索栏展开
            search_view.setVisibility(View.VISIBLE);
            search_view_btn.setVisibility(View.GONE);
            search_view_cancel.setVisibility(View.VISIBLE);
            search_view_edit.setText(searchStr);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
        }
    }

    private void addListener() {
        search_view_btn.setVisibility(View.VISIBLE);
        search_view_scan.setVisibility(View.GONE);
        search_view_edit.setHint("搜索姓名或手机号...");
        search_view_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showContacts();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("number", adapter.getListData().get(position).number);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            showToast("请允许读取通讯录");
        }
    }

    // 读取手机号码，按首字母（无字母的归入 "?"）和姓名排序
    private void loadContacts() {
        allContacts.clear();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactData contact = new ContactData();
                contact.name = cursor.getString(0) == null ? "" : cursor.getString(0);
                // 号码中的空格和横线去掉
                contact.number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", "");
                contact.letter = HanziToPinyin.GetHanZhiHead(context, contact.name);
                if (contact.letter.isEmpty()) {
                    contact.letter = "?";
                }
                if (cursor.getLong(3) > 0) {
                    contact.faceUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(2));
                }
                allContacts.add(contact);
            }
            cursor.close();
        }
        Collections.sort(allContacts, new Comparator<ContactData>() {
            @Override
            public int compare(ContactData a, ContactData b) {
                int c = a.letter.compareTo(b.letter);
                return c != 0 ? c : a.name.compareTo(b.name);
            }
        });
        showContacts();
    }

    private void showContacts() {
        String key = search_view_edit.getText().toString().trim();
        ArrayList<ContactData> list = new ArrayList<>();
        for (ContactData contact : allContacts) {
            if (contact.name.contains(key) || contact.number.contains(key)) {
                list.add(contact);
            }
        }
        adapter.setListData(list);
    }
}
