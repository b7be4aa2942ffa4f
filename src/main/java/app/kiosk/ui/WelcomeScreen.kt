/*
 * Renders the kiosk's full-screen welcome page: a rotating slide background (or a gradient when
 * there are no slides), centred localized texts, a language selector, a start button and
 * pagination dots. A single remembered index, advanced by a timer coroutine every five seconds,
 * decides both which slide is visible and which dot is highlighted. Language changes and the start
 * tap are passed straight to the caller's callbacks, so the caller owns the chosen language and
 * the navigation. LangButton picks its colours from whether it is selected and hands the
 * foreground colour to LangButtonContent.
 */
package app.kiosk.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable
import app.menu.FileUtils
import com.alrorix.kiosk.offline.domain.AdSlide
import java.io.File
import kotlinx.coroutines.delay

@Composable
fun WelcomeScreen(
    title: String?,
    slides: List<AdSlide>,
    language: Language,
    onLanguageChange: (Language) -> Unit,
    onStartOrdering: () -> Unit,
    onSecretTap: () -> Unit
) {

    val context = LocalContext.current

    // Keyed on the slides list, so a new list starts again at 0; otherwise an index of 3 left over
    // from four slides would point past a new two-slide list.
    val activeIndex = remember(slides) { mutableIntStateOf(0) }

    // Run once per slides list: cycles through the slides
    LaunchedEffect(slides) {
        // With zero or one slide there is nothing to rotate, so the effect ends at once; when the
        // list changes, the running loop is cancelled and a new one starts for the new list.
        if (slides.size > 1) {
            while (true) {
                delay(5_000)
                // The modulo wraps the index, so with three slides it goes 0, 1, 2, 0 and never
                // runs past the last slide.
                activeIndex.intValue = (activeIndex.intValue + 1) % slides.size
            }
        }
    }

    // Box children stack in the order they are written: slides first, then the dim overlay that
    // keeps the white text readable, then the content column, then the dots on top.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // Background
        if (slides.isNotEmpty()) {
            // Render all slides and cross-fade via alpha
            slides.forEachIndexed { index, slide ->
                var localPath: File? = remember(slide.localImageId) {
                    // Keyed on the image id, so the cache lookup runs once per slide rather than
                    // on every recomposition; a null id skips the lookup and leaves the path null.
                    slide.localImageId?.let { FileUtils.findCachedImage(context, it) }
                }
                // Fall back to the image URL when no cached file exists.
                val source: Any? = if (localPath != null) localPath else slide.imageUrl
                // Every slide stays composed and only the active one is visible; when the index
                // changes, the old slide fades out while the new one fades in, which gives the
                // cross-fade.
                AnimatedVisibility(visible = index == activeIndex.intValue, enter = fadeIn(), exit = fadeOut()) {
                    AnimatedImageContent(source)(this)
                }
            }
            // Dim overlay
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.25f)))
        } else {
            // Fallback gradient background
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.linearGradient(
                            colorStops = *arrayOf(
                                Pair(0f, Color(0xFFEA580C)),
                                Pair(0.5f, Color(0xFFDC2626)),
                                Pair(1f, Color(0xFFDB2777))
                            )
                        )
                    )
            )
        }

        // Content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 48.dp, vertical = 36.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null or blank title is left out, but the spacer below still adds its 8 dp gap.
            if (!title.isNullOrBlank()) {
                Text(text = title, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            }
            Spacer(Modifier.height(8.dp))
            // Each string is looked up from the current language, so a language change recomposes
            // these texts in the new language.
            Text(text = StringTable.getString(language, StringKey.WELCOME_TITLE), color = Color.White, fontSize = 64.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(text = StringTable.getString(language, StringKey.WELCOME_SUBTITLE), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
            Spacer(Modifier.height(28.dp))
            LanguageSelector(language, onLanguageChange)
            Spacer(Modifier.height(22.dp))
            // Start button
            Surface(
                modifier = Modifier
                    .heightIn(min = 60.dp)
                    .widthIn(min = 320.dp)
                    .clickable(onClick = onStartOrdering),
                shape = RoundedCornerShape(40.dp),
                color = Color.White,
                shadowElevation = 6.dp
            ) {
                WelcomeRowContent(language)()
            }
            Spacer(Modifier.height(16.dp))
            Text(text = StringTable.getString(language, StringKey.TOUCH_SCREEN), color = Color.White.copy(alpha = 0.85f), fontSize = 15.sp)
        }

        // Pagination dots
        if (slides.size > 1) {
            // Dots are shown only when the slides actually rotate, which is the same more-than-one
            // condition used by the timer.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (i in slides.indices) {
                    // The active dot is drawn larger and fully opaque, so with five slides and
                    // index 2 the third dot is 10 dp white and the rest are 8 dp at half alpha.
                    val sz = if (i == activeIndex.intValue) 10.dp else 8.dp
                    Box(
                        modifier = Modifier
                            .size(sz)
                            .clip(RoundedCornerShape(50 /*%*/))
                            .background(if (i == activeIndex.intValue) Color.White else Color.White.copy(alpha = 0.5f))
                    )
                }
            }
        }
    }
}

@Composable
fun LangButton(language: Language, selected: Boolean, onClick: () -> Unit) {
    // Selected buttons are orange with white text, unselected ones white with dark grey text; fg
    // is picked to contrast with bg.
    val bg = if (selected) Color(0xFFEA580C) else Color.White
    val fg = if (selected) Color.White else Color(0xFF333333)
    Surface(
        modifier = Modifier
            .widthIn(min = 100.dp)
            .heightIn(min = 88.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = bg
    ) {
        // The foreground colour is passed down so the name text keeps contrast with the chosen
        // background.
        LangButtonContent(language, fg)
    }
}

/** A language button's face: the flag over the language's own name. */
@Composable
fun LangButtonContent(language: Language, fg: Color) {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The icon is drawn at twice the size of the name below it.
        Text(language.icon, fontSize = 28.sp)
        Text(language.subtitle, color = fg, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
