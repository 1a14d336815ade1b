/*
 * Shows an about screen whose list rows open in-app web pages, an email composer or an app-store
 * listing, depending on which row is tapped. One click listener maps row positions to intents.
 * Positions 1–3 pass a relative path under the "url" extra to WebViewActivity, and position 5
 * passes an absolute address under "full_url". Positions 4 and 6 hand off to external apps. The
 * toolbar becomes the action bar with an up arrow that finishes the activity, and onCreate logs
 * how long its setup took.
 */
package com.lanravex.profx.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import com.lanravex.profx.R
import com.lanravex.profx.menu.WebViewActivity

    class AboutActivity : AppCompatActivity() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_about)

            // Start timestamp, subtracted from nextClock at the end of onCreate to measure setup
            // time in milliseconds.
            val preClock = System.currentTimeMillis();

            val aboutList = findViewById<ListView>(R.id.lvAboutUs)

            aboutList.onItemClickListener = object : AdapterView.OnItemClickListener{
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // There is no else branch, so position 0 and any position above 6 do nothing
                    // when tapped.
                    when(position){

                        1 -> {
                            // The intent is built with the application context but started from
                            // the activity, so no new-task flag is required.
                            val goTo = Intent(this@AboutActivity.applicationContext, WebViewActivity::class.java)
                            // Rows 1–3 send a path under "url", while the website row uses the
                            // separate "full_url" key.
                            goTo.putExtra("url", "/privacy-policy")
                            this@AboutActivity.startActivity(goTo)
                        }
                        2 -> {
                            val goTo = Intent(this@AboutActivity.applicationContext, WebViewActivity::class.java)
                            goTo.putExtra("url", "/terms-condition")
                            this@AboutActivity.startActivity(goTo)
                        }
                        3 -> {
                            val goTo = Intent(this@AboutActivity.applicationContext, WebViewActivity::class.java)
                            goTo.putExtra("url", "/refund-cancel")
                            this@AboutActivity.startActivity(goTo)
                        }
                        4 -> {
                            // Email Us
                            val goTo: Intent = Intent(Intent.ACTION_SENDTO)
                            // ACTION_SENDTO with a mailto URI limits the handlers to email apps,
                            // and the chooser below asks the user to pick one.
                            goTo.setData(Uri.parse("mailto:" + "support@mail.example"))
                            try {
                                // If no app can take the intent, startActivity throws
                                // ActivityNotFoundException, which the catch turns into a short
                                // toast instead of a crash.
                                this@AboutActivity.startActivity(Intent.createChooser(goTo, "Send email using..."))
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(this@AboutActivity, "No email clients installed.", Toast.LENGTH_SHORT).show()
                            }
                        }
                        5 -> {
                            // Visit Website
                            val goTo: Intent = Intent(this@AboutActivity.applicationContext, WebViewActivity::class.java)
                            goTo.putExtra("full_url", "http://www.site.example/")
                            this@AboutActivity.startActivity(goTo)
                        }
                        6 -> {
                            // Rate the app

                            val goTo: Intent = Intent(Intent.ACTION_VIEW)
                            // The market scheme only resolves when an app store is installed;
                            // otherwise the catch below shows a toast.
                            goTo.data = Uri.parse("market://details?id=com.example.app")
                            try {
                                this@AboutActivity.startActivity(goTo)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(this@AboutActivity, "No app store installed.", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

            }

            // This must run before supportActionBar is read, because until then it is null and the
            // !! calls would throw.
            setSupportActionBar(findViewById(R.id.toolbar))
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

            val nextClock = System.currentTimeMillis();
            // Logs the elapsed milliseconds at error level; for example, a start of 1000 and an
            // end of 1012 logs "12".
            Log.e("myCustomTag",(nextClock-preClock).toString())

        }

        /**
         * Finishing returns to the previous screen, and returning true reports that up navigation
         * was handled.
         */
        override fun onSupportNavigateUp(): Boolean {
            finish()
            return true
        }
    }
