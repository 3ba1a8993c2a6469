/*
 * Fixed user roles, each with an integer code, and parseInt turns a stored code back into its
 * role, giving INVALID_USER for any code with no match.
 */
package com.altania.wapp.business.common;

public enum CharacterType {

    OPERATIONS_USER(0),
    MAINTENANCE_USER(1),
    GROUP_USER(2),
    TRUSTEESHIP_USER(3),
    PERSONAL_USER(4),
    
    INVALID_USER(-1);
    

    private final int mChatacterCode;

    private CharacterType(int chatacterCode)
    {
        mChatacterCode = chatacterCode;
    }

    public int getChatacterCode()
    {
        return mChatacterCode;
    }

    /**
     * Scans values() in declaration order and stops at the first equal code, so parseInt(3) gives
     * TRUSTEESHIP_USER, while parseInt(7) or any negative other than -1 finds nothing and keeps
     * the INVALID_USER default.
     */
    public static CharacterType parseInt(int chatacterCode)
    {
        CharacterType chatacterType = INVALID_USER;
        for (CharacterType type : CharacterType.values())
        {
            if (chatacterCode == type.mChatacterCode)
            {
                chatacterType = type;
                break;
            }
        }

        return chatacterType;
    }

}
