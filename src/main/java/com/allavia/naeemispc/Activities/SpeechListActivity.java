/*
 * Shows speech records from the "Videos" node of Firebase Realtime Database in a RecyclerView,
 * with a search box that filters through the adapter. The "FROM" extra picks the mode: "general"
 * and "search" load every child behind a progress dialog with the action bar hidden, and any other
 * value is treated as a category and matched against each child's "category" field. Each
 * onChildAdded appends to a list local to that listener, re-sorts the whole list and passes it to
 * displaySpeeches, which hands it to the adapter and hides the progress bar. In the two full-load
 * modes, endLoadingWhenRead also ends the loading state when no child ever arrives.
 */
package com.allavia.naeemispc.Activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.allavia.naeemispc.Adapters.SpeechAdapter;
import com.allavia.naeemispc.Models.Speech;
import com.allavia.naeemispc.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeechListActivity extends AppCompatActivity {
    /**
     * Shown in onCreate and hidden by displaySpeeches on the first item; in category mode nothing
     * else hides it, so it stays visible when no child matches.
     */
    ProgressBar loadSpeechBar;
    public RecyclerView recyclerListView;
    DatabaseReference databaseReference;
    public SpeechAdapter myAdapter;
    public static final String TAG = "FIREBASE";

    private SearchView searchView;
    /**
     * Kept so onCreateOptionsMenu can read "FROM" again after onCreate has stored it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_list);
        loadSpeechBar = findViewById(R.id.load_all_speech);
        loadSpeechBar.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        intent = getIntent();
        // Assumes the launching intent has extras with a non-null "FROM"; otherwise getExtras() or
        // from.equals below throws.
        String from = intent.getExtras().getString("FROM");
        getSupportActionBar().setTitle(from);

        if (from.equals("general")) {
            // The action bar stays hidden until the first item arrives, where onChildAdded shows
            // it again, or until endLoadingWhenRead finds the node read.
            getSupportActionBar().hide();
            // The dialog is dismissed inside the first onChildAdded callback, or by
            // endLoadingWhenRead.
            final ProgressDialog pd = ProgressDialog.show(SpeechListActivity.this, "", "Loading...", true);
            // Root reference; endLoadingWhenRead reads this field, so it has to be assigned before
            // that call.
            databaseReference = FirebaseDatabase.getInstance().getReference();
            recyclerListView = findViewById(R.id.recyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerListView.setLayoutManager(mLayoutManager);
            myAdapter = new SpeechAdapter(SpeechListActivity.this);
            // Captured by the listener, so it lives as long as the listener and collects every
            // child in arrival order before sorting.
            List<Speech> speechList = new ArrayList<>();

            databaseReference.child("Videos").addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(final DataSnapshot dataSnapshot, String s) {
                    speechList.add(dataSnapshot.getValue(Speech.class));

                    getSupportActionBar().show();

                        // Sorts in descending order by the number built from the title digits,
                        // because o2 is read first. For "Part 3" and "Part 12" the comparison
                        // of 12 with 3 is positive, so "Part 12" comes first. Titles with no
                        // digits become 0 and go last.
                        Collections.sort(speechList, (o1, o2) ->
                                extractInt(String.valueOf(o2.getTitle())).compareTo(extractInt(String.valueOf(o1.getTitle()))));
                    // The full list is sorted and handed to the adapter again for every child, so
                    // loading N children runs N sorts and N full refreshes.
                    displaySpeeches(speechList);
                    pd.dismiss();

                }


                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Only a toast here; in this mode the dialog and action bar are restored by
                    // the onCancelled of endLoadingWhenRead.
                    Toast.makeText(SpeechListActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
                }
            });
            // Registered after the child listener; it covers the case where the node is empty and
            // onChildAdded never runs.
            endLoadingWhenRead(pd);
            // Setting the adapter after registering the listeners is fine because database
            // callbacks are delivered later on the main thread, after onCreate returns.
            recyclerListView.setAdapter(myAdapter);


        }else if (from.equals("search")) {
            getSupportActionBar().hide();
            final ProgressDialog pd = ProgressDialog.show(SpeechListActivity.this, "", "Loading...", true);
            databaseReference = FirebaseDatabase.getInstance().getReference();
            recyclerListView = findViewById(R.id.recyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerListView.setLayoutManager(mLayoutManager);
            myAdapter = new SpeechAdapter(SpeechListActivity.this);
            List<Speech> speechList = new ArrayList<>();

            databaseReference.child("Videos").addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(final DataSnapshot dataSnapshot, String s) {
                    speechList.add(dataSnapshot.getValue(Speech.class));

                    getSupportActionBar().show();

                        Collections.sort(speechList, (o1, o2) ->
                                extractInt(String.valueOf(o2.getTitle())).compareTo(extractInt(String.valueOf(o1.getTitle()))));
                    displaySpeeches(speechList);
                    pd.dismiss();
                    // This toast appears on the first added child only.
                    if (speechList.size() == 1) {
                        Toast.makeText(SpeechListActivity.this, "Please wait", Toast.LENGTH_LONG).show();
                    }

                }


                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(SpeechListActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
                }
            });
            endLoadingWhenRead(pd);
            recyclerListView.setAdapter(myAdapter);


        } else {
            databaseReference = FirebaseDatabase.getInstance().getReference();
            recyclerListView = findViewById(R.id.recyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerListView.setLayoutManager(mLayoutManager);
            myAdapter = new SpeechAdapter(SpeechListActivity.this);
            List<Speech> speechList = new ArrayList<>();

            // Only children whose "category" equals the extra are delivered, so the category
            // filter is applied by the query rather than in the list.
            databaseReference.child("Videos").orderByChild("category").equalTo(from).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(final DataSnapshot dataSnapshot, String s) {
                    speechList.add(dataSnapshot.getValue(Speech.class));

                        // Same descending digit order as the full-load modes.
                        Collections.sort(speechList, (o1, o2) ->
                                extractInt(String.valueOf(o2.getTitle())).compareTo(extractInt(String.valueOf(o1.getTitle()))));
                    displaySpeeches(speechList);
                }


                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(SpeechListActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
                }
            });
            // This mode shows no dialog and keeps the action bar visible.
            recyclerListView.setAdapter(myAdapter);


        }

    }

    // Number formed by all digits of the title, or 0 when it has none
    BigInteger extractInt(String s) {
        // Every digit in the string is kept and joined, so "Part 12 (2)" becomes "122" and "Part 1
        // of 3" becomes "13".
        String digits = s.replaceAll("\\D", "");
        // BigInteger keeps long digit runs from overflowing, where Long.parseLong would throw.
        return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
    }

    /**
     * Ends the loading state once the whole "Videos" node has been read, also where no child
     * arrives because the node is empty or the read is refused.
     */
    private void endLoadingWhenRead(final ProgressDialog pd) {
        // Single-value read fires once, either with the data or with a cancellation.
        databaseReference.child("Videos").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                pd.dismiss();
                getSupportActionBar().show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                pd.dismiss();
                getSupportActionBar().show();
            }
        });
    }

    /**
     * Runs on every added child with the same growing list.
     */
    private void displaySpeeches(List<Speech> speeches) {

        myAdapter.setData(speeches);
        // Looked up again each time; the field already holds the same view from onCreate.
        loadSpeechBar = findViewById(R.id.load_all_speech);
        loadSpeechBar.setVisibility(View.GONE);
        // Redraws every row, since the whole list may have been reordered by the sort.
        myAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setIconified(true);

        // Links the SearchView to this activity's searchable configuration from the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this, the expanded search field would stop short of the full action bar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setFocusable(false);

        // In search mode the field opens expanded right away; this relies on the intent field
        // being set in onCreate.
        if (intent.getExtras().getString("FROM").equals("search")) {
            searchView.setIconified(false);
        }
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // False lets the SearchView run its default submit action; filtering already
                // happens while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter recycler view as the query text changes
                myAdapter.getFilter().filter(newText);
                // True marks the text change as handled.
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The tap is consumed here because the expandable action view handles the search
            // itself.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
