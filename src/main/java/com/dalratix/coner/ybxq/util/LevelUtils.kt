/*
 * Maps two seven-step ranking ladders, a level ladder (duan) and a nobility ladder, from their
 * Chinese display names to ordinal numbers, image and drawable resource ids and color resource
 * ids, and applies these to Android views. Both ladders are held as Level lists built in index
 * order, so a name's position equals its level number, and lookups scan these lists for an exact
 * name match. The getX methods turn a name into a resource id, returning 0 or a default for names
 * they don't know. The setX methods call them and push the result into an ImageView, TextView or
 * ConstraintLayout, hiding views or leaving them alone on unknown names, while the Context-taking
 * getDukeBackground compares both ladders and styles one layout from whichever ranks higher.
 */
package com.dalratix.coner.ybxq.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalratix.coner.ybxq.R

class LevelUtils {

    //等级相关
    class Level(name: String, level: Int) {
        var name = ""
        var level = 0

        /**
         * The constructor arguments are copied into mutable fields here, so callers can later
         * change either value on an existing Level.
         */
        init {
            this.name = name
            this.level = level
        }
    }

    /**
     * Built by mapping 0..6 in order, so levels[i].level equals i and the list can also be indexed
     * by level number; name lookups elsewhere compare against these exact strings.
     */
    val levels: List<Level> = (0..6).map {
        when (it) {
            0 -> {
                Level("倔强青铜", it)
            }
            1 -> {
                Level("秩序白银", it)
            }
            2 -> {
                Level("荣耀黄金", it)
            }
            3 -> {
                Level("尊贵铂金", it)
            }
            4 -> {
                Level("永恒钻石", it)
            }
            5 -> {
                Level("最强王者", it)

            }
            6 -> {
                Level("神话传说", it)

            }else -> {
                Level("倔强青铜", it)
            }
        }

    }

    /*
    爵位等级
     */

    val nobilitys: List<Level> = (0..6).map {
        // Same layout as levels: index i holds the nobility step with level i, with "平民" at 0 as
        // the lowest step.
        when (it) {
            0 -> {
                Level("平民", it)
            }
            1 -> {
                Level("勋爵", it)
            }
            2 -> {
                Level("子爵", it)
            }
            3 -> {
                Level("伯爵", it)
            }
            4 -> {
                Level("侯爵", it)
            }
            5 -> {
                Level("公爵", it)

            }
            6 -> {
                Level("国王", it)

            }else -> {
                Level("平民", it)
            }
        }

    }

    /**
     * Resolves a nobility name to an image resource id; null, "平民" and any unknown name leave
     * levelR at 0, which callers read as no icon.
     */
    fun getDuke(nobility_name: String?): Int {
        var levelR = 0
        nobility_name?.let {
            levelR = when (nobility_name) {
                "国王" -> {
                    R.mipmap.ic_launcher
                }
                "公爵" -> {
                    R.mipmap.ic_launcher
                }
                "侯爵" -> {
                    R.mipmap.ic_launcher
                }
                "伯爵" -> {
                    R.mipmap.ic_launcher
                }
                "子爵" -> {
                    R.mipmap.ic_launcher
                }
                "勋爵" -> {
                    R.mipmap.ic_launcher
                }
                else -> {
                    0
                }
            }
        }

        return levelR
    }


    fun getLevel(duan: String): Int {
        var levelR = 0
        levelR = when (duan) {
            "倔强青铜" -> {
                R.mipmap.ic_launcher
            }
            "秩序白银" -> {
                R.mipmap.ic_launcher

            }
            "荣耀黄金" -> {
                R.mipmap.ic_launcher

            }
            "尊贵铂金" -> {
                R.mipmap.ic_launcher

            }
            "永恒钻石" -> {
                R.mipmap.ic_launcher


            }
            "最强王者" -> {
                R.mipmap.ic_launcher


            }
            "神话传说" -> {
                R.mipmap.ic_launcher

            }else -> {
                0
            }
        }
        return levelR
    }


    /**
     * Returns a color resource id, not a resolved color, so callers pass it through
     * ContextCompat.getColor; unknown names fall to the else branch and get the same default.
     */
    fun getLevelColor(duan: String): Int {
        var levelR = R.color.colorAccent
        levelR = when (duan) {
            "倔强青铜" -> {
                R.color.colorAccent
            }
            "秩序白银" -> {
                R.color.colorAccent

            }
            "荣耀黄金" -> {
                R.color.colorAccent

            }
            "尊贵铂金" -> {
                R.color.colorAccent

            }
            "永恒钻石" -> {
                R.color.colorAccent


            }
            "最强王者" -> {
                R.color.colorAccent


            }
            "神话传说" -> {
                R.color.colorAccent

            }else -> {
                R.color.colorAccent
            }
        }
        return levelR
    }


    /**
     * The initial value covers a null name, because the let block is then skipped and levelR is
     * returned unchanged.
     */
    fun getDukeBackground(nobility_name: String?): Int {
        var levelR = R.drawable.bg_r99_lt_lb_24ffffff

        nobility_name?.let {
            levelR = when (nobility_name) {
                "国王" -> {
                    R.drawable.bg_r99_lt_lb_24ffffff
                }
                "公爵" -> {
                    R.drawable.bg_r99_lt_lb_24ffffff
                }
                "侯爵" -> {
                    R.drawable.bg_r99_lt_lb_24ffffff
                }
                "伯爵" -> {
                    R.drawable.bg_r99_lt_lb_24ffffff
                }
                "子爵" -> {
                    R.drawable.bg_r99_lt_lb_24ffffff
                }
                "勋爵" -> {
                    R.drawable.bg_r99_lt_lb_24ffffff
                }
                "平民" -> {
                    R.drawable.bg_r99_lt_lb_24ffffff
                }else -> {
                    R.drawable.bg_r99_lt_lb_24ffffff
                }
            }
        }
        return levelR
    }


    /**
     * Shows the level icon for a recognised level name and sets GONE for anything else, so the
     * view takes no layout space; a null view makes the call do nothing.
     */
    fun setLevel(duan: String, iv_level: ImageView?) {
        when (duan) {
            "倔强青铜" -> {
                iv_level?.setImageResource(getLevel(duan))
                iv_level?.visibility = View.VISIBLE
            }
            "秩序白银" -> {
                iv_level?.setImageResource(getLevel(duan))
                iv_level?.visibility = View.VISIBLE

            }
            "荣耀黄金" -> {
                iv_level?.setImageResource(getLevel(duan))
                iv_level?.visibility = View.VISIBLE


            }
            "尊贵铂金" -> {
                iv_level?.setImageResource(getLevel(duan))
                iv_level?.visibility = View.VISIBLE

            }
            "永恒钻石" -> {
                iv_level?.setImageResource(getLevel(duan))
                iv_level?.visibility = View.VISIBLE


            }
            "最强王者" -> {
                iv_level?.setImageResource(getLevel(duan))
                iv_level?.visibility = View.VISIBLE


            }
            "神话传说" -> {
                iv_level?.setImageResource(getLevel(duan))
                iv_level?.visibility = View.VISIBLE

            }else -> {
                iv_level?.visibility = View.GONE
            }
        }
    }

    /**
     * Unlike setLevel, an unrecognised name leaves both views untouched, so whatever icon and text
     * they held before stay on screen; visibility is not changed here.
     */
    fun setNewLevel(duan: String, level: String, iv_level: ImageView?, tv_level: TextView?) {
        when (duan) {
            "倔强青铜" -> {
                iv_level?.setImageResource(getLevel(duan))
                tv_level?.text = level
            }
            "秩序白银" -> {
                iv_level?.setImageResource(getLevel(duan))
                tv_level?.text = level

            }
            "荣耀黄金" -> {
                iv_level?.setImageResource(getLevel(duan))
                tv_level?.text = level


            }
            "尊贵铂金" -> {
                iv_level?.setImageResource(getLevel(duan))
                tv_level?.text = level

            }
            "永恒钻石" -> {
                iv_level?.setImageResource(getLevel(duan))
                tv_level?.text = level


            }
            "最强王者" -> {
                iv_level?.setImageResource(getLevel(duan))
                tv_level?.text = level


            }
            "神话传说" -> {
                iv_level?.setImageResource(getLevel(duan))
                tv_level?.text = level

            }else -> {
            }
        }
    }


    /**
     * Same effect as setNewLevel, with the seven cases merged into one branch.
     */
    fun setLevel2(duan: String, level: String, iv_level: ImageView?, tv_level: TextView?) {
        when (duan) {
            "倔强青铜", "秩序白银", "荣耀黄金", "尊贵铂金", "永恒钻石", "最强王者", "神话传说" -> {
                iv_level?.setImageResource(getLevel(duan))
                tv_level?.text = level
            }else -> {
            }
        }
    }


    /**
     * ContextCompat.getColor resolves the id from getLevelColor to an ARGB int, and it is applied
     * as the TextView's background, not its text color.
     */
    fun setTextColor(context: Context, duan: String, tv_level: TextView) {

        tv_level.setBackgroundColor(ContextCompat.getColor(context, getLevelColor(duan)))


    }


    /**
     * Makes the layout visible before applying the background, so a layout hidden earlier
     * reappears even for a null or unknown name, which still gets the default drawable.
     */
    fun setDukeBackground(nobility_name: String?, linearLayout: ConstraintLayout) {
        linearLayout.visibility = View.VISIBLE
        linearLayout.setBackgroundResource(getDukeBackground(nobility_name))
    }


    /**
     * The six titles above "平民" show the icon from getDuke; null, "平民" and unknown names hide the
     * image.
     */
    fun setDuke(nobility_name: String?, iv: ImageView) {
        when (nobility_name) {
            "国王" -> {
                iv.setImageResource(getDuke(nobility_name))
                iv.visibility = View.VISIBLE
            }
            "公爵" -> {
                iv.setImageResource(getDuke(nobility_name))
                iv.visibility = View.VISIBLE

            }
            "侯爵" -> {
                iv.setImageResource(getDuke(nobility_name))
                iv.visibility = View.VISIBLE

            }
            "伯爵" -> {
                iv.setImageResource(getDuke(nobility_name))
                iv.visibility = View.VISIBLE


            }
            "子爵" -> {
                iv.setImageResource(getDuke(nobility_name))
                iv.visibility = View.VISIBLE


            }
            "勋爵" -> {
                iv.setImageResource(getDuke(nobility_name))
                iv.visibility = View.VISIBLE

            }else -> {
                iv.visibility = View.GONE

            }
        }
    }


    /**
     * Styles one badge from both ranks at once: each name is turned into its ladder number, the
     * higher one picks a background and a TextView color, and a nobility title and a level on the
     * same step share the same look.
     */
    fun getDukeBackground(
        context: Context,
        duan: String,
        nobility_name: String?,
        tv_level: TextView?,
        linearLayout: ConstraintLayout
    ) {

        linearLayout.visibility = View.VISIBLE

        var levelNumber = 0

        // Linear scan by name; an unmatched duan keeps levelNumber at 0, the same as the lowest
        // step.
        for (it in levels) {
            if (duan == it.name) {
                levelNumber = it.level
            }
        }
        var dukeLevelNumber = 0

        for (it in nobilitys) {

            // A null nobility_name matches no entry, so dukeLevelNumber stays 0.
            if (nobility_name == it.name) {
                dukeLevelNumber = it.level
            }
        }

        // The higher-ranked of nobility and level decides the look
        var lastDuke: String? = null
        // The comparison is strict, so ties go to the level name. Example: duan "荣耀黄金" (2) with
        // "伯爵" (3) picks "伯爵"; "秩序白银" (1) with "勋爵" (1) picks "秩序白银". On a tie both names sit in
        // the same paired case below, so the result looks the same.
        if (dukeLevelNumber > levelNumber) {
            lastDuke = nobility_name
        } else {
            lastDuke = duan
        }


        lastDuke?.let {
            // Each case pairs a nobility title with the level on the same step, so the background
            // always comes from the nobility lookup and the text color from the level lookup,
            // whichever ladder won.
            when (lastDuke) {
                "国王", "神话传说" -> {
                    linearLayout.setBackgroundResource(getDukeBackground("国王"))
                    tv_level?.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            getLevelColor("神话传说")
                        )
                    )

                }
                "公爵", "最强王者" -> {
                    linearLayout.setBackgroundResource(getDukeBackground("公爵"))
                    tv_level?.setBackgroundColor(
                        ContextCompat.getColor(
                            context, getLevelColor(
                                "最强王者"
                            )
                        )
                    )

                }
                "侯爵", "永恒钻石" -> {
                    linearLayout.setBackgroundResource(getDukeBackground("侯爵"))
                    tv_level?.setBackgroundColor(
                        ContextCompat.getColor(
                            context, getLevelColor(
                                "永恒钻石"
                            )
                        )
                    )

                }
                "伯爵", "尊贵铂金" -> {
                    linearLayout.setBackgroundResource(getDukeBackground("伯爵"))
                    tv_level?.setBackgroundColor(
                        ContextCompat.getColor(
                            context, getLevelColor(
                                "尊贵铂金"
                            )
                        )
                    )

                }
                "子爵", "荣耀黄金" -> {
                    linearLayout.setBackgroundResource(getDukeBackground("子爵"))
                    tv_level?.setBackgroundColor(
                        ContextCompat.getColor(
                            context, getLevelColor(
                                "荣耀黄金"
                            )
                        )
                    )

                }
                "勋爵", "秩序白银" -> {
                    linearLayout.setBackgroundResource(getDukeBackground("勋爵"))
                    tv_level?.setBackgroundColor(
                        ContextCompat.getColor(
                            context, getLevelColor(
                                "秩序白银"
                            )
                        )
                    )
                }else -> {
                // Reached when the winning name is "倔强青铜" or unrecognised; the TextView's
                // background color is left as it was.
                linearLayout.setBackgroundResource(R.drawable.bg_r99_lt_lb_24ffffff)
            }
            }
        }
    }


    /**
     * Loads the drawable for a nobility name through getDuke; "平民" or an unknown name resolves to
     * id 0, which Resources.getDrawable cannot find, so it throws Resources.NotFoundException.
     */
    fun getDuke(mContext: Context, nobility_name: String): Drawable? {
        return mContext.resources.getDrawable(getDuke(nobility_name))
    }

    fun isShowJoinView(duan: String, nobility_name: String): Boolean {

        // Returns true when either rank is above the lowest step, with unknown names counting as
        // 0. Example: "倔强青铜" with "平民" gives 0 and 0, so false; "倔强青铜" with "勋爵" gives 0 and 1, so
        // true.
        var levelNumber = 0

        for (it in levels) {
            if (duan == it.name) {
                levelNumber = it.level
            }
        }
        var dukeLevelNumber = 0

        for (it in nobilitys) {
            if (nobility_name == it.name) {
                dukeLevelNumber = it.level
            }
        }
        if (dukeLevelNumber > 0 || levelNumber > 0) {
            return true
        }
        return false

    }

    companion object{
        /**
         * Lets Java callers use LevelUtils.getLevelNumberResouce as a static method, without an
         * instance.
         */
        @JvmStatic
        fun getLevelNumberResouce(level: Int): Int {
            // Maps a single digit 1 to 9 to its numbered icon; 0, negatives and anything above 9
            // fall through to icon_0, for example 12 gives icon_0, so the method handles one digit
            // at a time.
            return when(level){
                1 -> {R.mipmap.icon_1}
                2 -> {R.mipmap.icon_2}
                3 -> {R.mipmap.icon_3}
                4 -> {R.mipmap.icon_4}
                5 -> {R.mipmap.icon_5}
                6 -> {R.mipmap.icon_6}
                7 -> {R.mipmap.icon_7}
                8 -> {R.mipmap.icon_8}
                9 -> {R.mipmap.icon_9}
                else -> {R.mipmap.icon_0}
            }
        }

    }
}
