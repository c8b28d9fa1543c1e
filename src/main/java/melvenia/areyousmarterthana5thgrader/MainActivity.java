/*
 * Builds the grade list and starts a round for the grade that is tapped. Each row's label, its
 * colour and the click handler all ask isUnlocked, which reads the "lol" preferences. The labels
 * are fixed once in onCreate, while the colour and the click check the preferences again each time
 * they run, so a freshly unlocked grade opens from this list even before its label is rebuilt. A
 * list position p always stands for grade p + 1.
 */
package melvenia.areyousmarterthana5thgrader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen listing the grades 1–145. Grade 1 is always open; grade N above 1 opens once End
 * has stored "levelNUnlocked" in the "lol" preferences.
 */
public class MainActivity extends AppCompatActivity {

    // End treats quiz 145 as the final grade.
    private static final int LAST_GRADE = 145;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Final so the anonymous adapter and listener below can capture it.
        final SharedPreferences preferences = getSharedPreferences("lol", MODE_PRIVATE);
        final List<String> labels = new ArrayList<String>();
        // Builds one label for each of the 145 grades, so the list length matches the last grade
        // End knows of.
        for (int grade = 1; grade <= LAST_GRADE; grade++) {
            // Label text is computed only here, at creation, so a grade unlocked later keeps
            // "(locked)" until the activity is created again.
            labels.add(isUnlocked(preferences, grade) ? "Grade " + grade : "Grade " + grade + " (locked)");
        }

        ListView grades = findViewById(R.id.grades);
        grades.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because android.R.layout.simple_list_item_1 inflates a TextView,
                // and the colour is reapplied on every call because convertView may be a recycled
                // row.
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Locked grades are greyed out.
                view.setTextColor(isUnlocked(preferences, position + 1) ? Color.BLACK : Color.GRAY);
                return view;
            }
        });
        grades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count from 0, grades from 1.
                int grade = position + 1;
                if (isUnlocked(preferences, grade)) {
                    Intent intent = new Intent(MainActivity.this, MainQuestions.class);
                    intent.putExtra("quiz", grade);
                    startActivity(intent);
                } else {
                    // Tapping locked grade 5 shows "Score 6/10 on Grade 4 to unlock Grade 5!" and
                    // starts nothing.
                    Toast.makeText(getApplicationContext(), "Score 6/10 on Grade " + (grade - 1) + " to unlock Grade " + grade + "!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static boolean isUnlocked(SharedPreferences preferences, int grade) {
        // Grade 1 short-circuits without touching preferences, and a missing key reads as false,
        // so grade 13 stays locked until "level13Unlocked" is stored as true.
        return grade == 1 || preferences.getBoolean("level" + grade + "Unlocked", false);
    }
}
