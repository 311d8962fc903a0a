/*
 * Checks the M2 references screen, opened from settings, where user car models and colours are
 * added, edited and deleted. It covers their input filters and case-insensitive duplicate checks,
 * and compares what the screen shows with what DbStorageService stores. Rows are addressed by
 * their label: buttonsBeside picks the clickable nodes that share the label's row, so index 0 is a
 * section's add or a row's edit, and index 1 is a row's delete. Storage reads go through io
 * because they block.
 */
package pro.livecode.ext.bh24

import android.Manifest
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pro.livecode.ext.bh24.RecordsFixtures.app
import pro.livecode.ext.bh24.RecordsFixtures.io
import pro.livecode.ext.bh24.RecordsFixtures.text
import pro.livecode.ext.bh24.RecordsFixtures.waitNoText
import pro.livecode.ext.bh24.RecordsFixtures.waitText
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.service.LocalStorageService

@RunWith(RobolectricTestRunner::class)
class ReferencesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * While the editor dialog is open it holds the only text field; onNode fails if it finds none
     * or several.
     */
    private fun field() = compose.onNode(hasSetTextAction())

    /**
     * Button labels appear in capitals, hence uppercase on the string resource.
     */
    private fun save() = compose.onNodeWithText(text(R.string.save_text).uppercase()).performClick()

    // The buttons in the row of a label: a section's add beside its heading, a row's edit and
    // delete beside its name
    private fun buttonsBeside(label: String): List<SemanticsNodeInteraction> {
        // Scrolling first brings the row on screen, so its bounds match where its buttons are
        // drawn.
        val row = compose.onNode(hasText(label) and !hasSetTextAction()).performScrollTo().fetchSemanticsNode().boundsInRoot
        val buttons = compose.onAllNodes(hasClickAction())
        // A button is kept when its vertical centre lies within the label's top and bottom; for a
        // label spanning y 400 to 448, a button centred at 424 is kept and one at 470 is not.
        return buttons.fetchSemanticsNodes().indices.map { buttons[it] }
            .filter { it.fetchSemanticsNode().boundsInRoot.center.y in row.top..row.bottom }
    }

    @Test
    fun userModelsAndColoursAreAddedEditedAndDeletedFromM2Settings() {
        LocalStorageService.loadSettings(app)
        LocalStorageService.setSelectedDeviceType("M2")
        // The permission is granted before launch so no location request is raised when the
        // activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(text(R.string.settings_text)).performClick()
            compose.onNodeWithText(text(R.string.references_text)).performClick()
            // HOWO T5G is listed before anything is added, and it serves as the existing name for
            // the duplicate check.
            waitText(compose, "HOWO T5G")

            // Models take Latin letters only, and a name already listed, in any case, is refused
            buttonsBeside(text(R.string.mark_and_model_text))[0].performClick()
            field().performTextInput("Вольво")
            // The Cyrillic input is filtered out of the field rather than refused on save.
            field().assert(!hasText("Вольво"))
            field().performTextInput("howo t5g")
            save()
            // The refusal only shows a toast and leaves the dialog open, so the same field can be
            // replaced next.
            assertEquals(text(R.string.vehicle_model_already_exist_in_list_text), ShadowToast.getTextOfLatestToast())
            field().performTextReplacement("Volvo FH")
            save()
            waitText(compose, "Volvo FH")

            // Its own name in another case is no duplicate
            buttonsBeside("Volvo FH")[0].performClick()
            field().performTextReplacement("VOLVO FH")
            save()
            // Renaming a model to its own name in capitals is accepted, since the duplicate check
            // skips the row being edited.
            waitText(compose, "VOLVO FH")
            buttonsBeside("VOLVO FH")[0].performClick()
            field().performTextReplacement("Volvo FM")
            save()
            waitText(compose, "Volvo FM")
            // Two edits leave one stored user model, so an edit replaces the row instead of adding
            // one, and the listed HOWO T5G is not among these items.
            assertEquals(listOf("Volvo FM"), io { DbStorageService.getReferenceModelItems()!!.map { it.name } })

            // Index 1 is the row's delete, which asks for confirmation first.
            buttonsBeside("Volvo FM")[1].performClick()
            compose.onNodeWithText(text(R.string.yes_text).uppercase()).performClick()
            waitNoText(compose, "Volvo FM")
            assertEquals(emptyList<String>(), io { DbStorageService.getReferenceModelItems()!!.map { it.name } })

            // Colours take any letters; the check ignores case there too
            buttonsBeside(text(R.string.color_text))[0].performClick()
            field().performTextInput("Мятный")
            save()
            waitText(compose, "Мятный")
            buttonsBeside(text(R.string.color_text))[0].performClick()
            field().performTextInput("МЯТНЫЙ")
            save()
            // A colour differing only in case is refused, and storage still holds the single
            // colour.
            assertEquals(text(R.string.color_already_exist_in_list_text), ShadowToast.getTextOfLatestToast())
            assertEquals(listOf("Мятный"), io { DbStorageService.getReferenceColorItems()!!.map { it.name } })
            // The dialog stays open after a refusal and has to be closed before the next row is
            // opened.
            compose.onNodeWithText(text(R.string.cancel_text).uppercase()).performClick()
            buttonsBeside("Мятный")[0].performClick()
            field().performTextReplacement("МЯТНЫЙ")
            save()
            waitText(compose, "МЯТНЫЙ")
            assertEquals(listOf("МЯТНЫЙ"), io { DbStorageService.getReferenceColorItems()!!.map { it.name } })

            // Back returns to where the references were opened
            compose.onAllNodes(hasClickAction())[0].performClick() // the header's back button
            // The interface language row belongs to settings, so seeing it shows back went to
            // settings and not to the menu.
            waitText(compose, text(R.string.interface_language_text))
        }
    }
}
