/*
 * Shows the local departments of one group on a screen titled with the group's name.
 * getStartIntent packs the network id, group id, group name and the user's role into string
 * extras. onCreate reads these back and turns the role into an admin flag. It then sets up a
 * network-coloured toolbar and adds a GroupsListFragment built from the same values.
 */
package com.vallelix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.vallelix.ui.fragments.GroupsListFragment;
import com.vallelix.ui.models.GroupItemUiModel;
import com.vallelix.util.NetworkColorUtils;

import dagger.android.AndroidInjection;

import nl.vallelix.ritualsconnect.R;

public class OrganizationActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recipient_list);

    String networkEid = getIntent().getStringExtra("NETWORK_EID");
    String groupEid = getIntent().getStringExtra("GROUP_EID");
    String groupName = getIntent().getStringExtra("GROUP_NAME");

    // The match is exact and case-sensitive, so only the string "admin" counts as admin; for
    // example, "Admin" gives false. The extra must be present, because equals is called on the
    // value that was read.
    boolean isAdmin = getIntent().getStringExtra("GROUP_USER_ROLE").equals("admin");

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // getSupportActionBar is non-null here because setSupportActionBar was called on the line
    // above.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(groupName);
    NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar);

    GroupsListFragment groupsListFragment = GroupsListFragment.ofMyLocalDepartments(networkEid, groupEid, isAdmin);

    // The fragment is added only on first creation; on recreation after a configuration change the
    // fragment manager restores the earlier instance.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
        .add(R.id.recipients_content, groupsListFragment)
        .commit();
    }
  }

  /**
   * Makes the toolbar's up arrow act exactly like the back button, returning to the previous
   * screen.
   */
  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  /**
   * The extra keys written here must match the ones onCreate reads. The role comes from the
   * model's getRole, so it has to hold "admin" exactly for admin mode.
   */
  public static Intent getStartIntent(Context context, String networkEid, GroupItemUiModel businessUnit) {
    Intent intent = new Intent(context, OrganizationActivity.class);
    intent.putExtra("NETWORK_EID", networkEid);
    intent.putExtra("GROUP_EID", businessUnit.getEid());
    intent.putExtra("GROUP_NAME", businessUnit.getName());
    intent.putExtra("GROUP_USER_ROLE", businessUnit.getRole());
    return intent;
  }
}
