/*
 * A base settings fragment that uses the title bar without actions. It sets the title text from
 * the subclass's resource id and paints the root background for night or day.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment
import cn.zenrevik.kwmusiccaz.R
import skin.ResourceManager

open class SettingTitleFragment : BaseKuwoFragment() {
    init {
        setTitleLayoutId(R.layout.fragment_title_noaction)
    }
    open fun getTitleRes(): Int? {
        return null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // When getTitleRes returns null, the title text is left as the layout has it, and a
        // missing title view is skipped.
        getTitleRes()?.let { res ->
            view.findViewById<TextView>(R.id.text_title)?.setText(res)
        }
    }

    override fun applySkin(isNight: Boolean) {
        if (isNight) {
            ViewUtils.setBackgroundColor(
                ResourceManager.getInstance().getColor(R.color.deep_background),
                getRootLayout()
            )
        } else {
            ViewUtils.setBackgroundColor(
                ResourceManager.getInstance().getColor(R.color.main_background_color),
                getRootLayout()
            )
        }
        // The background is set before the base skin logic runs, the reverse of the order
        // ProvincialTrafficFragment uses.
        super.applySkin(isNight)
    }
}
