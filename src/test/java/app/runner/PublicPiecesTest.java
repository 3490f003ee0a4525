/*
 * Robolectric tests that run each DeferredTask kind by hand on hand-built widgets and check the
 * effect. They also cover MultiActionListener's four actions, ParcelWriter's keyed blocks and
 * ThrowableSuppressor. setUp gives a live activity with a FrameLayout root for views that need a
 * window. idleFor moves the main looper's clock so time-based steps see elapsed time. Tasks are
 * called through run() rather than posted, so each test controls exactly how many frames happen.
 */
package app.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import autoscroll.ListAutoScroller;

import bottomsheet.SettlingTracker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import drag.DragHelper;

import inputs.ActionHolder;
import inputs.InputFieldHolder;
import inputs.PasswordFieldHolder;

import java.time.Duration;
import java.util.Collections;

import license.MultiActionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import parcel.ParcelWriter;

import suppress.ThrowableSuppressor;

import widget.DropDownView;
import widget.MenuPresenter;

@RunWith(RobolectricTestRunner.class)
public class PublicPiecesTest {
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // setupActivity takes the activity through create, start and resume, so views added to
        // root are attached and can take focus.
        activity = Robolectric.setupActivity(Activity.class);
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by the given milliseconds and runs whatever
        // falls due, so time-based code sees that time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void kind0MovesTheProgressDrawableOnAFrame() {
        ProgressDrawable drawable = new ProgressDrawable();
        // One run advances frame from 0 to 1.
        new DeferredTask(0, drawable).run();
        assertEquals(1, drawable.frame);
    }

    @Test
    public void kind1ResetsHoverAndRefreshesTheDeferredDrawableState() {
        DropDownView list = new DropDownView(activity);
        StateListDrawable background = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(0xffff0000);
        background.addState(new int[] {android.R.attr.state_pressed}, pressed);
        background.addState(new int[0], new ColorDrawable(0xff0000ff));
        list.setBackground(background);
        // Any non-null hoverTask makes DropDownView skip drawable state refreshes.
        list.hoverTask = () -> { };
        list.setPressed(true);
        // setPressed's state refresh is skipped here, so the background hasn't switched to the
        // pressed layer yet.
        assertFalse(background.getCurrent() == pressed);
        // Kind 1 clears hoverTask and refreshes the state, which is why the pressed drawable is
        // current afterwards.
        new DeferredTask(1, list).run();
        assertNull(list.hoverTask);
        assertSame(pressed, background.getCurrent());
    }

    @Test
    public void kind2ShowsTheToolbarsOverflowMenu() {
        Toolbar toolbar = new Toolbar(activity);
        // This first run happens while the toolbar has no menu view, and it must not throw.
        new DeferredTask(2, toolbar).run();
        toolbar.mMenuView = new ActionMenuView(activity);
        PopupMenu overflow = new PopupMenu(activity, toolbar);
        // The fields are set directly so the task reaches this presenter and shows this exact
        // PopupMenu.
        toolbar.mMenuView.mPresenter = new MenuPresenter(overflow);
        new DeferredTask(2, toolbar).run();
        assertSame(overflow, ShadowPopupMenu.getLatestPopupMenu());
        assertTrue(shadowOf(overflow).isShowing());
    }

    @Test
    public void kind3ScrollsTheListStepByStepUntilTheScrollerStops() {
        ListView list = new ListView(activity); // detached: its posted steps wait for the test to run them
        // 100 items are far more than a 300-pixel-high list shows, so there is room to scroll
        // down.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "item")));
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand gives the detached list real rows, so canScrollList and
        // the first visible position mean something.
        list.layout(0, 0, 200, 300);
        ListAutoScroller scroller = new ListAutoScroller(list);
        // needsReset marks the first step, and that step clears it.
        scroller.animating = scroller.needsReset = true;
        // A positive velocity means downward, matching canScrollList(1) in shouldAnimate.
        scroller.scroller.targetVelocity = 2f;
        DeferredTask step = new DeferredTask(3, scroller);
        step.run();
        assertFalse(scroller.needsReset);
        // Letting 200 ms pass gives the ramp time to grow before the second step scrolls the list.
        idleFor(200);
        step.run();
        assertTrue(list.getFirstVisiblePosition() > 0);

        // Places the stop at the time deltaTime holds after the last step; idling rampDownDuration
        // + 1 = 501 ms then puts the ramp-down fraction at its clamp of 1.
        scroller.scroller.stopTime = scroller.scroller.deltaTime;
        idleFor(scroller.scroller.rampDownDuration + 1);
        step.run();
        // The step sees the finished ramp and ends the animation rather than continuing.
        assertFalse(scroller.animating);
    }

    @Test
    public void kind4ResetsTheDragState() {
        DragHelper helper = new DragHelper(new OverScroller(activity));
        helper.setDragState(2);
        // Kind 4 returns the helper to state 0 even though it was settling.
        new DeferredTask(4, helper).run();
        assertEquals(0, helper.dragState);
    }

    @Test
    public void kind6DispatchesPauseAndStopOnlyWhenNothingIsResumedOrStarted() {
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        // Moving the registry to RESUMED first gives the task something to pause and stop.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Both flags start false, so each run's dispatch shows up in them.
        owner.pauseSent = owner.stopSent = false;
        // A started count of 1 means something is still started, so only the pause should be sent,
        // leaving the state at STARTED.
        owner.startedCounter = 1;
        new DeferredTask(6, owner).run();
        assertEquals(Lifecycle.State.STARTED, owner.registry.getCurrentState());
        assertTrue(owner.pauseSent && !owner.stopSent);
        // With nothing started, the same task now also sends the stop, which drops the state to
        // CREATED.
        owner.startedCounter = 0;
        new DeferredTask(6, owner).run();
        assertEquals(Lifecycle.State.CREATED, owner.registry.getCurrentState());
        assertTrue(owner.stopSent);
    }

    @Test
    public void kind7KeepsSettlingTheBottomSheetThenSetsTheTargetState() {
        View sheet = new View(activity); // detached: its posted steps wait for the test to run them
        OverScroller scroll = new OverScroller(activity);
        // Scrolls y from 0 to 300 over 200 ms, so two 100 ms steps reach the end.
        scroll.startScroll(0, 0, 0, 300, 200);
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        behavior.viewDragHelper = new DragHelper(scroll);
        behavior.viewDragHelper.capturedView = sheet;
        // State 2 makes continueSettling move the sheet to the scroller's position.
        behavior.viewDragHelper.setDragState(2);
        behavior.state = BottomSheetBehavior.STATE_SETTLING;
        SettlingTracker tracker = new SettlingTracker(behavior, sheet);
        // settleTo(4) records the target and posts the kind-7 task once; the view is detached, so
        // the test runs each step itself.
        tracker.settleTo(4);
        idleFor(100);
        // At 100 ms the scroller is halfway, so the task stays posted and the behavior is still
        // settling.
        tracker.task.run();
        assertTrue(tracker.posted);
        assertEquals(BottomSheetBehavior.STATE_SETTLING, behavior.state);
        // Up to five more 100 ms steps; the loop ends as soon as the task is no longer posted.
        for (int steps = 0; tracker.posted && steps < 5; steps++) {
            idleFor(100);
            tracker.task.run();
        }
        // When the scroller finishes, target 4 becomes the state and the sheet sits at the
        // scroller's final y of 300.
        assertEquals(4, behavior.state);
        assertEquals(300, sheet.getTop());
    }

    @Test
    public void otherKindsShowTheSoftKeyboard() {
        EditText field = new EditText(activity);
        root.addView(field);
        // The field must be attached and focused before the task asks for the keyboard.
        field.requestFocus();
        // Kind 5 has no case of its own, so it takes the default branch, which shows the soft
        // keyboard.
        new DeferredTask(5, field).run();
        assertTrue(shadowOf(activity.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void multiActionListenerOpensHelpClearsRefreshesAndTogglesMasking() {
        // Kind 0 starts an ACTION_VIEW help page; null works as the clicked view here.
        new MultiActionListener(0, activity).onClick(null);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());

        EditText input = new EditText(activity);
        input.setText("abc");
        View clear = new View(activity);
        // Kind 1 empties the field and refreshes the holder, so the clear button becomes GONE.
        new MultiActionListener(1, new InputFieldHolder(input, clear)).onClick(clear);
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        ActionHolder content = new ActionHolder(new TextView(activity));
        content.content = "updated";
        // Kind 2 calls refreshContent, copying the held content into the TextView.
        new MultiActionListener(2, content).onClick(null);
        assertEquals("updated", content.contentView.getText().toString());

        EditText password = new EditText(activity);
        password.setText("secret");
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // A cursor at 3 lets the test check that toggling keeps the selection.
        password.setSelection(3);
        CheckBox toggle = new CheckBox(activity);
        MultiActionListener toggleMask = new MultiActionListener(3, new PasswordFieldHolder(password, toggle));
        // The first click removes masking (null transformation), and refreshState then checks the
        // toggle.
        toggleMask.onClick(toggle);
        assertNull(password.getTransformationMethod());
        assertTrue(toggle.isChecked());
        assertEquals(3, password.getSelectionEnd());
        // The second click restores password masking and unchecks the toggle.
        toggleMask.onClick(toggle);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(toggle.isChecked());
    }

    @Test
    public void parcelWriterWritesSizedBlocksThatAReaderFinds() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        // Blocks keyed 1, 3 and 5 are started in order, and the data written after each beginBlock
        // is that block's body.
        writer.beginBlock(1);
        parcel.writeString("one");
        writer.beginBlock(3);
        parcel.writeInt(33);
        // Position right after block 3's int, which is where block 3 must end.
        int third = parcel.dataPosition();
        writer.beginBlock(5);
        parcel.writeInt(55);
        // Rewinds so a new reader can scan the same bytes from the start.
        parcel.setDataPosition(0);
        ParcelWriter reader = new ParcelWriter(parcel);
        // containsKey walks the blocks until it meets key 3 and leaves the parcel at that block's
        // body.
        assertTrue(reader.containsKey(3));
        ParcelWriter block = reader.createNested();
        // The nested reader's end is the position where block 3 stops.
        assertEquals(third, block.end);
        assertEquals(33, parcel.readInt());

        parcel.setDataPosition(0);
        ParcelWriter missing = new ParcelWriter(parcel);
        // A missing key gives false, and the same reader can still find key 5 afterwards and leave
        // the parcel at its body.
        assertFalse(missing.containsKey(2));
        assertTrue(missing.containsKey(5));
        assertEquals(55, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void throwableSuppressorRecordsTheSuppressedException() {
        Exception cause = new Exception("cause");
        Exception closing = new IllegalStateException("closing");
        // The closing exception becomes the first suppressed entry of cause.
        new ThrowableSuppressor().addSuppressed(cause, closing);
        assertSame(closing, cause.getSuppressed()[0]);
    }
}
